/*
 * Measures how far the current clip has played and fires one-time first-use hints at 70 and 90
 * percent. Each hint is marked in the stored FTUE state so it will not repeat. If no state is
 * stored, run does nothing.
 */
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
        val stateInfo = getAppStore().ftueState.get() ?: return

        // Without a player, both values default to 1, which gives 100 percent and runs both
        // threshold blocks.
        val position = player?.currentPosition ?: 1L
        val duration = player?.duration ?: 1L
        // For example, 7500 ms of 10000 ms gives 75, which passes only the first check.
        val progress = (position.toDouble() / duration.toDouble()) * 100.0

        if (progress > 70.0 && !stateInfo.scrollFtueShown) {
            fragment.triggerScrollUpFtue()
            stateInfo.scrollFtueShown = true
            fragment.setPastFirstClip(true)
            getAppStore().ftueState.set(stateInfo)
        }

        if (progress >= 90.0) {
            // The comment hint is shown only when the clips tab visit count is exactly 2.
            if (stateInfo.clipsTabVisitCount == 2 && !stateInfo.commentFtueShown) {
                fragment.onRefreshCompleted()
                stateInfo.commentFtueShown = true
            }
            if (fragment.getCurrentPosition() > 0 && !stateInfo.doubleTapFtueShown) {
                fragment.showCustomToast()
                stateInfo.doubleTapFtueShown = true
            }
            getAppStore().ftueState.set(stateInfo)
        }
    }
}
