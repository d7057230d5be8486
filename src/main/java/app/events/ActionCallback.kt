/*
 * Declares one method, with no arguments and no result, for callers to invoke as a callback.
 */
package app.events

interface ActionCallback {
    fun onEvent()
}
