package app.home2

/** Runs the load-more update after the list is submitted, unless the
 *  fragment is no longer active. */
class ResumeAfterSubmitCallback(private val fragment: DMFragment) : () -> Unit {
    fun runIfAttached() {
        // The submit completes later, so the fragment may be inactive by then.
        if (fragment.isActiveOf()) {
            fragment.updateLoadMoreOf()
        }
    }

    override operator fun invoke() {
        runIfAttached()
    }
}
