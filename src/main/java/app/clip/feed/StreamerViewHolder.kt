/*
 * Binds one streamer in a setup list with its avatar, name, a selected marker and a live marker,
 * and reports taps by position to the setup listener.
 */
package app.clip.feed

import app.adapters.StreamerAdapter2
import app.base.BindingViewHolder
import app.binding.ItemSetupStreamersBinding
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.Streamer

class StreamerViewHolder(
    binding: ItemSetupStreamersBinding,
    private val streamerSetupListener: StreamerAdapter2.StreamerSetupListener) :
    BindingViewHolder<ItemSetupStreamersBinding>(binding) {
    fun bind(streamer: Streamer, position: Int) {
        binding.streamerAvatar.loadImageFromUrl(streamer.avatar)
        binding.selected.setVisibleOrGone(streamer.isSelected)
        binding.streamerName.text = streamer.name
        // isLive is nullable here; null hides the marker just as false does.
        binding.live.setVisibleOrGone(streamer.isLive == true)

        binding.contentLayout.setOnClickListener {
            // Reports the position passed in at bind time, not the holder's current layout
            // position.
            streamerSetupListener.onStreamerAction(position)
        }
    }
}
