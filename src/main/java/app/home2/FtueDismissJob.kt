package app.home2

import app.util.FtueTooltips
import app.util.getAppStore
import kotlinx.coroutines.delay

// Marks the sub-feed FTUE as shown, waits three seconds, then starts the sub-feed tab animation and saves the FTUE state
class FtueDismissJob(
    private val state: FtueTooltips.FtueStateInfo,
    private val fragment: ClipsFragment
) {
    suspend fun run() {
        // The flag is set before the wait but saved only after it, so cancelling during the delay
        // leaves it unsaved.
        state.subFeedFtueShown = true
        delay(3000L)
        fragment.startSubFeedTabAnimation()
        getAppStore().ftueState.set(state)
    }
}
