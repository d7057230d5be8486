/*
 * Callback reporting a changed numeric value, which may be null.
 */
package app.callback

interface ValueListener {
    fun onValueChanged(value: Number?)
}
