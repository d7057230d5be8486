/*
 * Passed where a completion callback is required but no follow-up work is needed.
 */
package app.home2

/** No-op submit callback. */
object NoOpCallback : () -> Unit {
    fun noOp() {
    }

    override operator fun invoke() {
        noOp()
    }
}
