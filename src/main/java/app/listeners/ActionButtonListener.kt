package app.listeners

/** A nudge's button click, and its being shown (primary) and hidden (secondary). */
interface ActionButtonListener {
    fun onPrimaryAction()

    fun onClick()

    fun onSecondaryAction()
}
