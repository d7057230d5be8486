package app.home2

import androidx.media3.exoplayer.ExoPlayer
import app.util.FtueTooltips
import app.util.getAppStore

// CoroutineScope.launch continuation: check player progress thresholds to trigger FTUE events
class FtueProgressCheckJob(
    private val player: ExoPlayer?,
    private val fragment: ClipsFragment
) {
    fun run() {
        // Does nothing when no FTUE state has been stored.
        val stateInfo = getAppStore().wallet.load() as FtueTooltips.FtueStateInfo? ?: return

        // Without a player both values default to 1, giving 100% progress.
        val position = player?.currentPosition ?: 1L
        val duration = player?.duration ?: 1L
        val progress = (position.toDouble() / duration.toDouble()) * 100.0

        // The scroll-up tip shows once, above 70%; e.g. 7500 of 10000 ms is 75.0.
        if (progress > 70.0 && !stateInfo.isScrollFtueShown) {
            fragment.triggerScrollUpFtue()
            stateInfo.isScrollFtueShown = true
            fragment.setPastFirstClip(true)
            getAppStore().wallet.save(stateInfo)
        }

        // From 90% on, the state is saved even when neither tip fires.
        if (progress >= 90.0) {
            // The comment tip fires only when clipsTabVisitCount is exactly 2.
            if (stateInfo.clipsTabVisitCount == 2 && !stateInfo.isCommentFtueShown) {
                fragment.onRefreshCompleted()
                stateInfo.isCommentFtueShown = true
            }
            // The double-tap toast needs a position past the first clip.
            if (fragment.getCurrentPosition() > 0 && !stateInfo.isDoubleTapFtueShown) {
                fragment.showCustomToast()
                stateInfo.isDoubleTapFtueShown = true
            }
            getAppStore().wallet.save(stateInfo)
        }
    }
}
