/*
 * Shows a feed of clips and ad items in a RecyclerView and keeps ExoPlayer instances in a map
 * keyed by clip uid. playClip pauses the tracked current player before starting another and
 * records the new one in currentPlayer. The muted flag sets the volume on play and is passed along
 * on bind. When a clip view detaches or a clip is removed, its player is released and its map
 * entry is cleared or dropped.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.base.BindingViewHolder

import app.binding.FeedClipItemBinding
import app.binding.NativeAdItemBinding

import app.callback.ClipInteractionListener
import app.callback.ClipScrollListener

import app.clip.feed.BannerAdViewHolder
import app.clip.feed.ClipViewHolder2

import app.feed.ClipsViewHolderBase

import app.listeners.EndOfListCallback

import com.belsanix.ivory.core.model.data.clips.Clip

class ClipsAdapter2(
    val list: ArrayList<Clip>,
    val clipsListener: ClipInteractionListener,
    val ftueImpl: ClipScrollListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Applied as volume 0f or 1f in playClip and passed as isForceMute on every clip bind;
     * changing it does not alter a player that is already playing.
     */
    var muted = false

    /**
     * Holds the clip uid and player last started by playClip; pauseCurrent acts only on this pair.
     */
    var currentPlayer: Pair<String, ExoPlayer>? = null

    var playbackEndListener: EndOfListCallback? = null

    /**
     * Released players stay as keys with a null value; only removeClip drops the key itself.
     */
    val players = mutableMapOf<String, ExoPlayer?>()

    companion object {}

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        // View type 0 builds a clip holder; every other value, including any unknown one, builds
        // an ad holder.
        return if (viewType == 0) {
            val binding = FeedClipItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ClipViewHolder2(binding)
        } else {
            val binding = NativeAdItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BannerAdViewHolder(binding)
        }
    }

    fun pauseCurrent() {
        currentPlayer?.second?.playWhenReady = false
    }

    fun playClip(clipID: String, currentPosition: Long? = null) {
        // A missing player gives null, which is not equal to false, so this branch runs only when
        // a player exists and is paused; that is also why the !! below cannot fail.
        if (players[clipID]?.playWhenReady == false) {
            this.pauseCurrent()
            players[clipID]?.let { player ->
                player.playWhenReady = true
                currentPosition?.let {
                    player.seekTo(it)
                }
                player.volume = if (muted) {
                    0f
                } else {
                    1f
                }
            }

            currentPlayer = clipID to players[clipID]!!
        }
    }

    fun setEndCallback(endCallback: EndOfListCallback) {
        playbackEndListener = endCallback
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ClipViewHolder2) {
            val clip = list[holder.layoutPosition]
            holder.bind(
                clip,
                clipsListener,
                isForceMute = muted,
                fTUEImpl = ftueImpl
            )

        } else if (holder is BannerAdViewHolder) {
            holder.bind(
                list[holder.layoutPosition].bannerAdModel
            )
        }

        // Close to the end of the list: ask for more clips
        if (position > itemCount - 3) {
            // With 10 items, binding positions 8 and 9 fires the callback, and it fires again each
            // time those rows are rebound.
            playbackEndListener?.onEndOfList()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ClipViewHolder2) {
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1 when the holder no longer maps to an item, and the
            // upper bound guards against a list that shrank after binding.
            if (position < list.size && position > -1) {
                // Requires every item at a clip position to have a non-null uid.
                val uid = list[position].uid!!
                releaseAndNotify(uid, position)
            }
            holder.resetProgress()
        } else if (holder is ClipsViewHolderBase<*>) {
            holder.stopPlayback()
        }
        super.onViewDetachedFromWindow(holder)
    }

    fun releaseAllExcept(
        currentItemClipId: String = ""
    ) {
        players.keys.forEach { json ->
            if (json != currentItemClipId) {
                players[json]?.release()
                players[json] = null
            }
        }
    }

    fun releasePlayer(clipUid: String) {
        players[clipUid]?.release()
        players[clipUid] = null
    }

    private fun releaseAndNotify(clipUid: String, position: Int) {
        players[clipUid]?.release()
        players[clipUid] = null
        clipsListener.onClipAuthorClicked(clipUid, position)
    }

    fun removeClip(position: Int, clipUid: String) {
        // Releases and notifies only when a live player exists, but removes the list entry and map
        // key either way; notifyItemRemoved follows removeAt so the adapter already reports the
        // new size.
        if (players[clipUid] != null) {
            releaseAndNotify(clipUid, position)
        }
        list.removeAt(position)
        players.remove(clipUid)
        notifyItemRemoved(position)
        clipsListener.onClipsRefreshed()
    }
}
