/*
 * Shows a list of clips in a RecyclerView and keeps one ExoPlayer per clip uid in players, with at
 * most one of them tracked as the current player. Each bind hands a ClipViewHolder its clip, the
 * shared listener and the mute flag, and asks for more data when a row near the end is bound.
 * playClip pauses the tracked player before starting the requested one. When a row is detached,
 * its player is released and the listener is told. The mute flag is stored once and read at bind
 * time and whenever a clip starts.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedClipItemBinding
import app.callback.ClipInteractionListener
import app.clip.view.ClipViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.LiveClipInfo

class ClipsAdapter3(
    private val list: ArrayList<Clip>,
    private val clipsListener: ClipInteractionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }
    private var muted = false

    /**
     * Uid and player last started by playClip; pauseCurrentPlayer reads only this pair, not the
     * players map.
     */
    private var currentPlayer: Pair<String, ExoPlayer>? = null
    private var endCallback: EndOfListCallback? = null
    private var liveClipInfo:LiveClipInfo? = null
    //The following map stores the exoplayer instances by clip uid.
    internal val players = mutableMapOf<String, ExoPlayer?>()

    var autoPlayEnabled: Boolean = true
    /**
     * Returns the same map object as players, typed read-only, so later changes to players show
     * through it.
     */
    fun getPlayers(): Map<String, ExoPlayer?> {
        return players
    }

    fun isMuted(): Boolean {
        return muted
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClipViewHolder {
        val itemBinding = FeedClipItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ClipViewHolder(
            itemBinding
        )
    }

    fun pauseCurrentPlayer() {
        val player = currentPlayer?.second
        player?.let {
            player.playWhenReady = false
        }
    }

    /**
     * Acts only when a player exists for clipID and is not already set to play; a missing or
     * already-playing player leaves everything unchanged. Example: if clip a plays and
     * playClip("b", 5000) is called, a is paused, b starts, seeks to 5000 ms and takes volume 0 or
     * 1 from muted.
     */
    fun playClip(clipID: String, currentPosition: Long? = null) {
        val player = players[clipID]
        if (player?.playWhenReady == false) {
            pauseCurrentPlayer()
            players[clipID]?.also {
                it.playWhenReady = true
                currentPosition?.let { position ->
                    it.seekTo(position)
                }
                it.volume = if (muted) 0f else 1f
            }
            // The !! holds because this branch is entered only when players[clipID] was non-null.
            currentPlayer = clipID to players[clipID]!!
        }
    }

    fun setEndCallback(endCallback: EndOfListCallback) {
        this.endCallback = endCallback
    }

    fun releaseOtherPlayers(currentItemClipId: String = "") {
        players.forEach {
            if (it.key != currentItemClipId) {
                it.value?.release()
                // Entries are set to null rather than removed, so the uid keys stay in the map.
                players[it.key] = null
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Copies the mute flag into the live clip's profile params, when there are any, before
        // each bind.
        val clipProfileParams = liveClipInfo?.clipProfileParams
        clipProfileParams?.isForceMute = muted
        when (holder) {
            is ClipViewHolder -> {
                holder.bind(list[holder.layoutPosition], clipsListener, muted, null)
            }
            else -> {}
        }

        // With 10 clips, binding position 8 or 9 calls onEndOfList. It can fire on every such
        // bind.
        if (position > itemCount - 3) {
            this.endCallback?.onEndOfList()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // bindingAdapterPosition is -1 when the holder no longer maps to an item, so this check
        // keeps the list lookup in range.
        if (list.size > holder.bindingAdapterPosition && holder.bindingAdapterPosition > -1) {
            val clip = list[holder.bindingAdapterPosition]
            // Throws if the clip's uid is null.
            releasePlayerAndNotify(clip.uid!!, holder.bindingAdapterPosition)
        }
        super.onViewDetachedFromWindow(holder)
    }

    fun releasePlayer(clipUid: String) {
        players[clipUid]?.release()
        players[clipUid] = null
    }

    /**
     * Same release as releasePlayer, then reports the uid and adapter position to the listener's
     * onClipAuthorClicked.
     */
    private fun releasePlayerAndNotify(clipUid: String, position: Int) {
        players[clipUid]?.release()
        players[clipUid] = null
        clipsListener.onClipAuthorClicked(clipUid, position)
    }

    /**
     * Only stores the flag; rows already bound and the running player keep their volume until the
     * next bind or playClip.
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    fun setLiveClipInfo(liveClipInfo: LiveClipInfo?) {
        this.liveClipInfo = liveClipInfo
    }

}
