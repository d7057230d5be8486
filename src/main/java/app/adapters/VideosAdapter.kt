/*
 * Lists videos with a card layout chosen by videoCardType. Every holder gets the same click
 * listeners, streamer flag and item width. The adapter asks for more data as binding nears the end
 * of the list.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.CardType
import app.clip.feed.VideoViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.stream.Video

class VideosAdapter(
    private val videos: List<Video>,
    private val streamerClickable: Boolean,
    private val videoCardType: CardType,
    private val videoClickListener: VideoClickListener?,
    private val reportClickListener: VideoSelectionListener?,
    private val itemWidth: Int
) : RecyclerView.Adapter<VideoViewHolder>() {

    private var loadMoreListener: EndOfListCallback? = null

    /**
     * Lets callers look up a video by adapter position; an index outside the list throws.
     */
    fun getVideo(position: Int): Video {
        return videos[position]
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[holder.layoutPosition], holder.layoutPosition)
        // Fires for the last three positions: with 10 videos, binding position 7, 8 or 9 calls
        // onEndOfList on every bind.
        if (holder.layoutPosition > itemCount - 4) {
            loadMoreListener?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(videoCardType.layoutRes, parent, false)
        return VideoViewHolder(
            view,
            streamerClickable,
            false,
            videoCardType,
            itemWidth
        )
            .setVideoClickListener(videoClickListener)
            .setReportClickListener(reportClickListener)
    }

    /**
     * Passing null turns off load-more calls.
     */
    fun setLoadMoreListener(endCallback: EndOfListCallback?) {
        loadMoreListener = endCallback
    }
}
