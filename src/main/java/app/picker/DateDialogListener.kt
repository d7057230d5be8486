/*
 * Callback contract for a date picker: chosen year, month and day, or cancellation.
 */
package app.picker

interface DateDialogListener {
    fun onDateSelected(year: Int, month: Int, day: Int)
    fun onDateDialogCancelled()
}
