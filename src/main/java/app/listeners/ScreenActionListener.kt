package app.listeners

/** The buttons of an alert: positive starts, negative finishes, a tap outside is the primary action. */
interface ScreenActionListener {
    fun onPrimaryAction()

    fun onStartRequested()

    fun onFinishRequested()
}
