/*
 * Shows streamer cards and acts as their StreamerSelectionListener itself. Each holder reports
 * selections to the adapter, which relays them to the optional outer listener. Binding near the
 * end asks an optional load-more callback for more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutItemStreamerBinding
import app.clip.feed.StreamerCardViewHolder
import app.listeners.EndOfListCallback
import app.listeners.StreamerSelectionListener
import com.belsanix.ivory.core.model.data.home.Streamer

class StreamerAdapter(
    private val streamers: List<Streamer>,
    private val  followClickListener: StreamerSelectionListener?
) : RecyclerView.Adapter<StreamerCardViewHolder>(), StreamerSelectionListener {

    private var loadMoreCallback: EndOfListCallback? = null

    /**
     * When followClickListener is null, selections from the cards are dropped.
     */
    override fun onStreamerSelected(streamer: Streamer, position: Int) {
        followClickListener?.onStreamerSelected(streamer, position)
    }

    override fun getItemCount(): Int = streamers.size

    override fun onBindViewHolder(holder: StreamerCardViewHolder, position: Int) {
        holder.bind(streamers[holder.layoutPosition], holder.layoutPosition)
        // The last three rows qualify: with 6 streamers, positions 3, 4 and 5 trigger it.
        if (holder.layoutPosition > itemCount - 4) {
            loadMoreCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamerCardViewHolder {
        val binding = LayoutItemStreamerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StreamerCardViewHolder(binding, this)
    }

    fun setLoadMoreCallback(callback: EndOfListCallback?) {
        this.loadMoreCallback = callback
    }
}
