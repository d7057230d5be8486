/*
 * Callback through which a clip feed reports playback, interaction and navigation events. Most
 * events are keyed by the clip's list position, and some also carry the clip uid.
 */
package app.callback

import androidx.media3.exoplayer.ExoPlayer
import com.belsanix.ivory.core.model.data.clips.Clip

interface ClipInteractionListener {
    fun onClipRetry(position: Int)
    fun onClipBuffering(position: Int)
    fun onClipPrepared(position: Int)
    fun onClipLiked(position: Int, clipUid: String)
    fun onClipMuteToggled(position: Int, clipUid: String)
    fun onClipFinished(position: Int)
    /**
     * Unlike onClipAuthorClicked, this uid is nullable, so the implementer must handle its
     * absence.
     */
    fun onUserFollowClicked(uid: String?)
    fun onClipsRefreshed()
    fun onClipAuthorClicked(uid: String, position: Int)
    fun onClipDetailOpened(position: Int)
    fun onClipExpanded(position: Int, clipUid: String)
    fun onClipCollapsed(position: Int)
    fun onClipBound(position: Int, clip: Clip)
    fun onClipDurationChanged(position: Int, duration: Int)
    /**
     * Passes the ExoPlayer bound to this clip, so the implementer can keep or drive it.
     */
    fun onClipPlayerAttached(position: Int, clipUid: String, player: ExoPlayer)
    fun onClipCommentClicked(position: Int, clipUid: String)
    fun onClipReported(position: Int, clipUid: String)
    fun onClipSwiped(position: Int)
    /**
     * The time is a Long, whereas onClipDurationChanged passes its duration as an Int.
     */
    fun onClipProgressChanged(position: Int, time: Long)
}
