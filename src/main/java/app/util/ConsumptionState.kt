package app.util

/** Whether the user has answered the clips subfeed popup (chosen or skipped a filter). */
enum class ConsumptionState(val value: Int) {
    NOT_CONSUMED(0),
    CONSUMED(1)
}
