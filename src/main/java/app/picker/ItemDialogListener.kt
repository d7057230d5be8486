package app.picker

/**
 * Reports the chosen item as a Long, or that the dialog was dismissed.
 */
interface ItemDialogListener {
    /**
     * @param time value in long
     */
    fun onItemSelected(time: Long)

    fun onDialogCancelled()
}
