/*
 * Callback contract for a time picker: chosen hour and minute, or cancellation.
 */
package app.picker

interface TimeDialogListener {
    fun onTimeSelected(hourOfDay: Int, minute: Int)

    fun onTimeDialogCancelled()
}
