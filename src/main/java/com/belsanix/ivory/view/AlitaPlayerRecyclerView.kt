/*
 * Runs a vertical list as an auto-playing feed: one ExoPlayer and one PlayerView are built up
 * front and moved into whichever item wins the visibility check when scrolling stops or a child
 * attaches. playVideo picks the position, detaches the view from the previous item, points the
 * shared view references at the new holder and prepares an HLS source. The player's state listener
 * then reveals the player on READY, shows loading on BUFFERING and resets on IDLE. playingIndex,
 * playerAttached and the current holder's views are shared across these paths, and a coroutine
 * under playerJob counts seconds of READY playback into the current AutoPlay record.
 */
package com.belsanix.ivory.view

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.event.AutoPlay
import com.belsanix.ivory.core.model.data.stream.Video
import app.util.setGone
import app.util.setInvisible
import app.util.setVisible
import app.util.getTabInfo
import com.belsanix.ivory.view.activities.PlayerActivity
import app.adapters.VideosAdapter
import app.clip.feed.VideoViewHolder

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Expects a LinearLayoutManager, since the layout manager is cast to it unchecked, and a
 * VideosAdapter, whose cast is unchecked on the picture-in-picture path.
 */
class AlitaPlayerRecyclerView(private val mContext: Context, attributeSet: AttributeSet) :
    RecyclerView(mContext, attributeSet) {
    private var thumbnailView: ImageView? = null
    private var titleView: TextView? = null
    private var playerContainer: FrameLayout? = null
    private var itemView: View? = null
    private var loadingAnimation: LottieAnimationView? = null
    /**
     * True from showPlayer until detachPlayerView removes the view; it keeps showPlayer from
     * running twice and decides whether resetPlayback detaches.
     */
    private var playerAttached = false
    private var volumeControl: VolumeControl? = null
    private var autoPlay: AutoPlay? = null
    /**
     * Adapter position chosen for playback, or -1 for none; playVideo returns early when the
     * chosen position equals it, so setting -1 forces the next call to reload.
     */
    private var playingIndex = -1
    private var posterView: ImageView? = null
    private var volumeIcon: ImageView? = null
    private val volumeClickListener = OnClickListener { toggleVolume() }
    /**
     * Parent of the watch-time coroutine; playVideo cancels and replaces it for each new video, so
     * only one counting loop runs at a time.
     */
    private var playerJob: CompletableJob = Job()
    /**
     * Display size is read once here and used only by getChildScreenY.
     */
    private var screenWidth: Int
    private var screenHeight: Int
    private var playerView: PlayerView? = null
    private var player: SimpleExoPlayer? = null

    init {
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        screenWidth = size.x
        screenHeight = size.y
        playerView = PlayerView(mContext)
        // Zoom fills the container by cropping the video instead of letterboxing it.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        val videoTrackSelection = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, videoTrackSelection)
        val factory = SimpleExoPlayer.Builder(mContext)
        factory.setTrackSelector(trackSelector)
        player = factory.build()
        playerView?.useController = false
        playerView?.player = player
        // Playback starts muted and stays that way until toggleVolume switches it.
        setVolumeControl(VolumeControl.OFF)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == SCROLL_STATE_IDLE) {
                    // If the player never became ready on the current item, its thumbnail is shown
                    // again before a new item is chosen.
                    if (!playerAttached) thumbnailView?.setVisible()
                    playVideo()
                }
            }
        })
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Each attach re-runs selection; the playingIndex check makes this a no-op while
                // the chosen position is unchanged.
                playVideo()
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Reference comparison means only the child currently hosting playback triggers a
                // reset.
                if (itemView === view) {
                    resetPlayback()
                }
            }
        })
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        loadingAnimation?.setGone()
                        // READY can repeat, for example after buffering, so the flag keeps the
                        // view from being added to its container twice.
                        if (!playerAttached) showPlayer()
                    }
                    Player.STATE_BUFFERING -> loadingAnimation?.setVisible()
                    // IDLE, as after a stop or a playback error, returns the item to its
                    // thumbnail.
                    Player.STATE_IDLE -> resetPlayback()
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Applies the state to the player volume, 0 for OFF and 1 for ON, and to the icon; with a
     * released player only the icon changes.
     */
    private fun setVolumeControl(volumeState: VolumeControl) {
        volumeControl = volumeState
        if (volumeControl == VolumeControl.OFF) {
            val player = player
            player?.audioComponent?.volume = 0f
            volumeIcon?.setImageResource(R.drawable.ic_volume_off_24dp)
        } else if (volumeControl == VolumeControl.ON) {
            val player = player
            player?.audioComponent?.volume = 1f
            volumeIcon?.setImageResource(R.drawable.ic_volume_on_24dp)
        }
    }

    fun showPlayer() {
        playerContainer?.addView(playerView)
        playerAttached = true
        playerView?.requestFocus()
        posterView?.setGone()
        playerView?.setVisible()
        playerView?.alpha = 1f
        volumeIcon?.setVisible()
        loadingAnimation?.bringToFront()
        titleView?.bringToFront()
        volumeIcon?.bringToFront()
        thumbnailView?.setGone()
        // Reapplies the stored state, OFF if none, so volume and icon agree after attaching.
        setVolumeControl(if (volumeControl == null) VolumeControl.OFF else volumeControl!!)
    }

    /**
     * playerJob stays cancelled until playVideo replaces it when it starts the next video.
     */
    fun cancelPlayJob() {
        playerJob.cancel()
        autoPlay = null
    }

    fun playVideo(targetPosition: Int? = null) {
        // During picture-in-picture nothing plays inline; an explicit position opens that item's
        // stream in PlayerActivity and stores position + 1 as the tab's card position.
        if (PlayerActivity.isPipActive()) {
            if (targetPosition != null) {
                val adapter: VideosAdapter = adapter as VideosAdapter
                val video: Video? = adapter.getVideo(targetPosition)
                getTabInfo()?.cardVPosition = targetPosition + 1
                PlayerActivity.startWithStreamUid(context, video?.uid)
            }
            return
        }

        var position: Int

        if (targetPosition != null) {
            position = targetPosition
        } else {
            // Candidates are the first visible item and, when three or more are visible, the one
            // after it, otherwise the last visible: first 3 and last 5 give 4, first 3 and last 4
            // also give 4.
            position = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastPos: Int = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val currentPos = if (lastPos - position > 1) position + 1 else lastPos
            if (position < 0 || currentPos < 0) {
                return
            }
            if (position != currentPos) {
                val position1Y = getChildScreenY(position)
                val position2Y = getChildScreenY(currentPos)
                // Ties go to the later item. With the first child's top at -200 and screenWidth
                // 1080 its score is 880; the second child's top at 600 with screenHeight 1920
                // scores 1320, so the second plays.
                if (position1Y <= position2Y) {
                    position = currentPos
                }
            }
        }
        if (position == playingIndex) {
            return
        }
        // Set before the child lookup, so the early return below still leaves this position
        // recorded.
        playingIndex = position
        if (playerView == null) {
            return
        }
        playerView?.setInvisible()
        // The shared view must leave the old item first because a View can have only one parent.
        playerView?.let { detachPlayerView(it) }
        // Child index is the adapter position minus the first visible position; a position that
        // isn't laid out ends the call here.
        val targetHolder =
            getChildAt(position - (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                ?: return
        // Children without a VideoViewHolder tag, or with one that isn't auto-playable, fall
        // through to clearing playingIndex.
        val holder: VideoViewHolder? = targetHolder.tag as? VideoViewHolder
        if (holder != null && holder.isAutoPlayable()) {
            // These calls restore the previous item's views before the references move to the new
            // holder.
            thumbnailView?.setVisible()
            loadingAnimation?.setInvisible()
            posterView?.setVisible()
            thumbnailView = holder.getThumbnailView()
            titleView = holder.getTitleView()
            itemView = holder.getItemView()
            playerView?.player = player
            volumeIcon?.setOnClickListener(volumeClickListener)
            val videoAdapter: VideosAdapter? = adapter as? VideosAdapter
            val video: Video? = videoAdapter?.getVideo(position)
            // Cleared so seconds can't be added to the previous video's record; it stays null,
            // with nothing prepared, when the video has no trick-play URL.
            autoPlay = null
            if (video != null && video.trickPlayUrl != null) {
                val factory =
                    mContext.let { context ->
                        DefaultDataSourceFactory(
                            context,
                            Util.getUserAgent(context, "Exo2")
                        )
                    }
                val mediaSourceFactory = HlsMediaSource.Factory(factory)
                // Chunkless preparation lets HLS prepare from the playlist alone, without first
                // downloading media segments.
                mediaSourceFactory.setAllowChunklessPreparation(true)
                val buildMediaSource = mediaSourceFactory.createMediaSource(
                    Uri.parse(video.trickPlayUrl)
                )
                loadingAnimation?.setVisible()
                posterView?.setGone()
                // The loading animation stays until the listener sees READY; showPlayer then
                // attaches the view.
                player?.prepare(buildMediaSource)
                player?.playWhenReady = true
                playerJob.cancel()
                playerJob = Job()
                AutoPlay().apply {
                    id = video.uid
                    categoryName = video.game?.name
                    categoryId = video.game?.uid
                    userId = video.streamer?.uid
                    userName = video.streamer?.name
                    autoPlay = this
                }
                // Adds a second of watch time for every second the player is ready
                CoroutineScope(playerJob + Dispatchers.Main).launch {
                    delay(1000)
                    while (true) {
                        // Only seconds spent in READY add watch time; after releasePlayer the loop
                        // keeps running but counts nothing.
                        if (player != null && (player!!.playbackState == Player.STATE_READY)) {
                            if (autoPlay != null) autoPlay!!.watchTime = autoPlay!!.watchTime + 1
                        }
                        delay(1000)
                    }
                }
            }
        } else {
            // Clearing it lets a later call retry this same position.
            playingIndex = -1
        }
    }

    /**
     * Afterwards playVideo still selects items, but every player call becomes a no-op.
     */
    fun releasePlayer() {
        player?.release()
        player = null
        itemView = null
    }

    /**
     * With playingIndex reset to -1, the next playVideo reloads even the same item.
     */
    fun onPausePlayer() {
        val player = player
        player?.let {
            it.playWhenReady = false
            setVolumeControl(VolumeControl.OFF)
        }
        resetPlayback()
    }

    /**
     * Acts only when the view has a ViewGroup parent; it then restores thumbnail and poster,
     * removes the view, and on the current item hides progress and volume views, shows the play
     * icon and drops the volume click listener.
     */
    private fun detachPlayerView(playerView: PlayerView?) {
        val parent = playerView?.parent
        if (parent is ViewGroup) {
            val playerIndex = parent.indexOfChild(playerView)
            if (playerIndex >= 0) {
                thumbnailView?.setVisible()
                loadingAnimation?.setGone()
                posterView?.setVisible()
                parent.removeViewAt(playerIndex)
                playerAttached = false
                itemView?.findViewById<LottieAnimationView>(R.id.progress)?.setGone()
                itemView?.findViewById<ImageView>(R.id.playStreamView)?.setVisible()
                itemView?.findViewById<ImageView>(R.id.volumeControl)?.setGone()
                itemView?.findViewById<ImageView>(R.id.volumeControl)?.setOnClickListener(null)
            }
        }
    }

    private fun resetPlayback() {
        // Skipping the detach when nothing is attached leaves the item's own progress and volume
        // views untouched.
        if (playerAttached) detachPlayerView(playerView)
        playingIndex = -1
        loadingAnimation?.setInvisible()
        posterView?.setVisible()
        playerView?.setInvisible()
        thumbnailView?.setVisible()
    }

    private fun toggleVolume() {
        if (player == null) return
        if (volumeControl == VolumeControl.OFF) {
            setVolumeControl(VolumeControl.ON)
        } else if (volumeControl == VolumeControl.ON) {
            setVolumeControl(VolumeControl.OFF)
        }
    }

    /**
     * Returns a score, not a coordinate: a top above the window gives top + screenWidth, any other
     * top gives screenHeight - top, and a position with no laid-out child gives 0; playVideo
     * prefers the later item unless the first scores higher.
     */
    private fun getChildScreenY(position: Int): Int {
        val childView =
            getChildAt(position - (layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition())
        return if (childView != null) {
            val location = IntArray(2)
            childView.getLocationInWindow(location)
            if (location[1] < 0) location[1] + screenWidth else screenHeight - location[1]
        } else {
            0
        }
    }

    private enum class VolumeControl {
        ON, OFF
    }
}
