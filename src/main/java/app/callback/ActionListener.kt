/*
 * Callback with a single no-argument method that reports an action has fired.
 */
package app.callback

interface ActionListener {
    fun onActionTriggered()
}
