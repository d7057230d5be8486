/*
 * Callback reporting that the item at a given index was selected.
 */
package app.callback

interface PositionListener {
    fun onIndexSelected(position: Int)
}
