package app.listeners

/**
 * The buttons of an alert: positive starts, negative finishes, a tap outside is the primary action.
 * The positive button's own work (block, restart) goes in onCancelRequested where a screen names it.
 */
interface ScreenActionListener {
    fun onPrimaryAction() {}

    fun onStartRequested()

    fun onCancelRequested() {}

    fun onFinishRequested()
}
