package app.listeners

/**
 * Callbacks of a nudge or dialog with an action button: shown, button clicked, hidden.
 */
interface ActionButtonListener {
    fun onPrimaryAction()

    fun onClick()

    fun onSecondaryAction()
}
