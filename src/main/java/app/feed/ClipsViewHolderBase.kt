package app.feed

import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder

/**
 * A feed row that may hold a player. The list tells it when it shows, pauses, leaves the window
 * and is handed back for reuse; rows without a player keep the empty defaults.
 */
abstract class ClipsViewHolderBase<VB : ViewBinding>(binding: VB) : BindingViewHolder<VB>(binding) {
    open fun onVisible(fromViewLifeCycle: Boolean) {}
    open fun pausePlayback() {}
    open fun resumePlayback() {}
    open fun releasePlayer(fromViewLifeCycle: Boolean) {}

    /** The row is centred in its list: it starts or resumes as when it comes into view. */
    open fun play() = onVisible(false)

    /** Another row is centred: this one holds its position. */
    open fun pause() = pausePlayback()

    /** Off the window it may come back, so playback only pauses. */
    open fun onDetached() = pausePlayback()

    /** Handed back for reuse: the player is released. */
    open fun onRecycled() = releasePlayer(false)
}
