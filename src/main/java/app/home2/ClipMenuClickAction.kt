/*
 * Runs a bottom-menu choice as a no-argument callback: invoke calls handleMenuAction, which picks
 * a fragment call based on the item id.
 */
package app.home2

import androidx.media3.common.Player
import com.belsanix.ivory.core.model.data.core.BottomMenuItem

// Handles a bottom menu selection for the clip at the given position
class ClipMenuClickAction(
    private val item: BottomMenuItem,
    private val fragment: ClipsFragment,
    private val key: String,
    private val position: Int
) : Function0<Unit> {
    fun handleMenuAction() {
        // Ids other than 1 and 2 do nothing, and position must be a valid index into getClips().
        when (item.id) {
            1 -> {
                val player: Player? = fragment.getClipsAdapter().getPlayers()[key]
                val clip = fragment.getClips()[position]
                // The playback position is passed in whole seconds, truncated (12750 ms gives 12),
                // and -1 means no player is stored under key.
                fragment.notifyNotInterested(position, clip, if (player != null) player.currentPosition / 1000 else -1L)
            }
            2 -> {
                val clip = fragment.getClips()[position]
                fragment.reportClip(clip)
            }
        }
    }

    override fun invoke() {
        handleMenuAction()
    }
}
