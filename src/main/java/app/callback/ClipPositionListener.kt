/*
 * Callback reporting a clip selected at a position with its uid, or a cleared position.
 */
package app.callback

interface ClipPositionListener {
    fun onClipSelected(position: Int, clipUid: String)
    fun onPositionCleared(position: Int)
}
