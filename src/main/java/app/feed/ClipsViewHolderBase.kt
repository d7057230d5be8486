package app.feed

import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder

/**
 * A feed row that may hold a player. The list tells it when it shows, pauses, leaves the window
 * and is handed back for reuse; rows without a player keep the empty defaults. Rows override the
 * hooks of their kind: players onVisible/pausePlayback/releasePlayer, sections and feed ads the
 * item hooks, clip rows the video hooks, clip-feed ads onShown/onHidden.
 */
abstract class ClipsViewHolderBase<VB : ViewBinding>(binding: VB) : BindingViewHolder<VB>(binding) {
    open fun onVisible(fromViewLifeCycle: Boolean) {}
    open fun pausePlayback() {}
    open fun resumePlayback() {}
    open fun releasePlayer(fromViewLifeCycle: Boolean) {}

    open fun showItem() {}
    open fun resumeItem(fromViewLifeCycle: Boolean) {}
    open fun pauseItem(fromViewLifeCycle: Boolean) {}
    open fun releaseItem() {}

    open fun onViewAttached() {}
    open fun onViewDetached() {}
    open fun playVideo(fromViewLifeCycle: Boolean) {}
    open fun pauseVideo(fromViewLifeCycle: Boolean) {}

    open fun onShown() {}
    open fun onShown(fromViewLifeCycle: Boolean) {}
    open fun onHidden() {}
    open fun onHidden(fromViewLifeCycle: Boolean) {}

    /** The row comes into view (or its screen starts again): every kind starts or resumes. */
    open fun onBecomeVisible(fromViewLifeCycle: Boolean = false) {
        onVisible(fromViewLifeCycle)
        resumeItem(fromViewLifeCycle)
        playVideo(fromViewLifeCycle)
        onShown(fromViewLifeCycle)
    }

    /** The feed is no longer seen (its screen stops): every kind pauses. */
    open fun onFeedVisibilityChanged(fromViewLifeCycle: Boolean = false) {
        pausePlayback()
        pauseItem(fromViewLifeCycle)
        pauseVideo(fromViewLifeCycle)
        onHidden(fromViewLifeCycle)
    }

    /** The row is centred in its list: it starts or resumes as when it comes into view. */
    open fun play() = onBecomeVisible(false)

    /** Another row is centred: this one holds its position. */
    open fun pause() = onFeedVisibilityChanged(false)

    /** An ad row is centred, or another row is. */
    open fun onCentered() {
        showItem()
        onShown()
    }

    open fun onNotCentered() {
        pauseItem(false)
        onHidden()
    }

    /** Off the window it may come back, so playback only pauses. */
    open fun onDetached() {
        onViewDetached()
        pause()
    }

    open fun stopPlayback() = onDetached()

    /** Handed back for reuse: the player is released. */
    open fun onReleased() {
        releasePlayer(false)
        releaseItem()
    }

    open fun onRecycled() = onReleased()

    open fun release() = onReleased()
}
