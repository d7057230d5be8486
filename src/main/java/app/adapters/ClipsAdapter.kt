/*
 * Shows a list of clips, one ClipViewHolder per entry, each bound with the shared profile params,
 * position listener and current auto-play flag. Binding near the end of the list fires the
 * load-more callback, and recycling a holder stops its playback.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileClipFeedBinding
import app.callback.ClipPositionListener
import app.clip.feed.ClipViewHolder
import app.feed.ClipsViewHolderBase
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipProfileParams

class ClipsAdapter(
    private val clips: ArrayList<Clip>,
    private val clipParams: ClipProfileParams?,
    private val profileClipListener: ClipPositionListener
) : RecyclerView.Adapter<ClipViewHolder>() {

    /**
     * Set through setLoadMoreListener; while it is null, reaching the end of the list does
     * nothing.
     */
    private var loadMoreListener: EndOfListCallback? = null
    private var startPlaying: Boolean = true

    private var autoPlay: Boolean = true

    override fun getItemCount(): Int {
        return clips.size
    }

    override fun onBindViewHolder(holder: ClipViewHolder, position: Int) {
        val clip = clips[holder.layoutPosition]
        holder.bindClip(clip, clipParams, profileClipListener, autoPlay)

        // Fires for the last two positions: with 10 clips, binding position 8 or 9 calls
        // onEndOfList, and it fires again each time those rows are rebound.
        if (position > itemCount - 3) {
            loadMoreListener?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipViewHolder {
        val binding = ProfileClipFeedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ClipViewHolder(
            binding
        )
    }

    override fun onViewRecycled(holder: ClipViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ClipsViewHolderBase<*>) {
            holder.stopPlayback()
        }
    }

    fun setLoadMoreListener(endCallback: EndOfListCallback) {
        loadMoreListener = endCallback
    }

    /**
     * Only holders bound after this call see the new value; rows already on screen keep the old
     * flag until they are rebound.
     */
    fun setAutoPlay(isAutoPlayEnabled: Boolean) {
        autoPlay = isAutoPlayEnabled
    }
}
