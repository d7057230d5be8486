/*
 * Binds one clip to a feed row and plays its video. bind stores the clip and listener, fills the
 * text, tags and thumbnail, and wires the clicks. preparePlayer then builds an ExoPlayer for the
 * clip's HLS or progressive URL and attaches it to playerView. Player callbacks reveal the video
 * on the first READY, tint the row from the thumbnail, and report load time and duration through
 * ClipInteractionListener. Taps, double taps and long presses on the player area pass through one
 * GestureDetector and become listener calls with the row position and clip uid. The lifecycle
 * methods split their work at SDK level 23, and releaseResources frees the player that
 * preparePlayer built.
 */
package app.clip.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.AspectRatioFrameLayout
import app.base.BindingViewHolder
import app.binding.FeedClipItemBinding
import app.callback.ClipInteractionListener
import app.callback.ClipScrollListener
import app.clip.MediaSourceManager
import com.bumptech.glide.Glide
import app.util.RemoteConfig
import app.util.animatePulse
import app.util.dpToPx
import app.util.formatLong
import app.util.getAppStore
import app.util.getUser
import app.util.isNetworkConnected
import app.util.loadBitmapImage
import app.util.loadImageWithPlaceholder
import app.util.now
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.clips.Clip
import com.showtimeapp.R
import com.bumptech.glide.request.RequestOptions
import androidx.palette.graphics.Palette
import com.github.rubensousa.previewseekbar.PreviewBar
import java.util.Formatter
import java.util.Locale

/**
 * Holds per-row state that bind resets or overwrites, so a recycled holder does not carry an
 * expanded title, a played animation or the previous clip into the next bind.
 */
class ClipViewHolder(binding: FeedClipItemBinding) :
    BindingViewHolder<FeedClipItemBinding>(binding) {
    /**
     * Set by bind; every listener call and both media URLs read it, so bind must run before
     * preparePlayer or any click.
     */
    private var clip: Clip? = null
    private var clipsListener: ClipInteractionListener? = null

    private var fteuHelper: ClipScrollListener? = null
    /**
     * Guards startProgressAnimationOnce. bind clears it, so the share animation plays at most once
     * per bind.
     */
    private var animationStarted = false
    private var isExpanded = false
    /**
     * Read once when the holder is created. The crop mode, like threshold and seek threshold below
     * all come from this one snapshot.
     */
    private val clipConfigs = RemoteConfig.clipConfigs
    /**
     * Set by onLongPress and cleared on the next ACTION_UP or on either pause method, so a pause
     * cannot leave the row stuck in long-press mode.
     */
    private var isLongPressing = false
    private var scrubListener: PreviewSeekListener? = null

    /**
     * Loaded on first use and reused by every updateMuteState call.
     */
    private val fadeOutAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fade_out_long)
    }

    fun preparePlayer() {
        // The start time and isFirst are captured by the listener below, so each call to
        // preparePlayer measures its own load time and reveals the video only once.
        val loadStartTime = now()
        var isFirst = true
        // layoutPosition is -1 before the row is laid out, so the swipe callback is skipped in
        // that case.
        if (layoutPosition >= 0)
            clipsListener?.onClipSwiped(layoutPosition)
        val factory = MediaSourceManager.createRenderersFactory(context)
        val datasourceFactory = MediaSourceManager.getDataSourceFactory(context)
        val mediaSourceFactory = DefaultMediaSourceFactory(datasourceFactory)
        // HLS wins whenever hlsUrl is non-empty. For example, a clip with both hlsUrl and url set
        // streams the HLS playlist, and url is used only when hlsUrl is null or "".
        val isHls = !clip?.hlsUrl.isNullOrEmpty()
        val mediaSource = if (isHls) {
            HlsMediaSource.Factory(datasourceFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(
                    MediaSourceManager.createRetryPolicy {
                        // The retry policy is given a callback that calls onUserFollowClicked with
                        // the clip's uid. createRetryPolicy decides when it fires.
                        clipsListener?.onUserFollowClicked(clip?.uid)
                    }
                )
                .createMediaSource(MediaItem.fromUri(Uri.parse(clip?.hlsUrl)))
        } else {
            ProgressiveMediaSource.Factory(datasourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(clip?.url)))
        }
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val defaultTrackSelector = DefaultTrackSelector(context, adaptiveTrackSelectionFactory)
        val defaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

        val loadControl = MediaSourceManager.createLoadControl()
        // A new player, track selector and bandwidth meter are built on every call, so each
        // preparation starts with fresh adaptive-bitrate state.
        val player = ExoPlayer.Builder(context, factory)
            .setTrackSelector(defaultTrackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(defaultBandwidthMeter)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        binding.playerView.player = player
        // The same crop flag drives the player and the thumbnail, so the first frame lines up with
        // the placeholder image behind it.
        if (clipConfigs.shouldCrop) {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            binding.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            binding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setMediaSource(mediaSource)
        // The thumbnail stays as the placeholder until the first READY makes playerView visible.
        binding.thumbnail.setVisible()
        player.addListener(
            object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    // Each media item transition is reported as onClipBuffering for this row.
                    if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                        clipsListener?.onClipBuffering(layoutPosition)
                    }
                }
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // The spinner shows only while the state is BUFFERING and hides for IDLE,
                    // READY and ENDED.
                    binding.playerProgress.setVisibleOrGone(playbackState == Player.STATE_BUFFERING)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // READY can arrive again after rebuffering or seeking, so the reveal,
                            // palette tint and load-time report are limited to the first READY of
                            // this player.
                            if (isFirst) {
                                binding.playerView.setVisible()
                                val drawable = binding.thumbnail.drawable
                                if (drawable is BitmapDrawable) {
                                    val bitmap = drawable.bitmap
                                    bitmap?.let {
                                        // Palette runs off the main thread and delivers its result
                                        // later. holo_red_dark is used as the background only when
                                        // no dominant swatch is found.
                                        Palette.from(it).generate { palette ->
                                            palette?.let {
                                                val dominantColor = it.getDominantColor(
                                                    ContextCompat.getColor(
                                                        binding.playerView.context,
                                                        android.R.color.holo_red_dark
                                                    )
                                                )
                                                binding.root.setBackgroundColor(dominantColor)
                                            }
                                        }
                                    }
                                }
                                isFirst = false
                                // Elapsed time runs from the start of preparePlayer to the first
                                // READY. It includes building the player as well as buffering.
                                val loadTime = now() - loadStartTime
                                clipsListener?.onClipProgressChanged(layoutPosition, loadTime)
                            }
                            // Only take the duration from the player when the clip has none (missing or -1)
                            val meta = clip?.clipVideoMetaData
                            // Returns only when the metadata holds a duration other than -1. For a
                            // clip with metadata duration 30, it returns here. For no clip, no
                            // metadata, or -1, it falls through to the player's duration.
                            if ((clip == null || meta == null || meta.getDurationInt() != -1)
                                &&
                                (clip?.clipVideoMetaData?.getDurationInt() != null)
                            )
                                return

                            // Integer division truncates, so a player duration of 45500 ms gives
                            // 45 seconds.
                            val durationInSec = (player.duration.toInt() / 1000)
                            updateSeekControls(durationInSec)
                            clipsListener?.onClipDurationChanged(layoutPosition, durationInSec)
                        }

                        else -> {}
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    when (error.errorCode) {
                        // Only BEHIND_LIVE_WINDOW is handled. The player jumps back to the live
                        // default position and re-prepares, and all other errors are left alone
                        // here.
                        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                            player.seekToDefaultPosition()
                            player.prepare()
                        }
                    }
                }
            }
        )
        player.addAnalyticsListener(PlaybackAnalyticsListener())
        // Removes the previous scrub listener before adding a new one, so repeated preparePlayer
        // calls do not stack seek handlers that point at old players.
        scrubListener?.let { binding.exoProgress.removeOnScrubListener(it) }
        val seekListener = PreviewSeekListener(player, this@ClipViewHolder)
        scrubListener = seekListener
        binding.exoProgress.addOnScrubListener(seekListener)
        // prepare runs after all listeners are attached, so the first BUFFERING and READY changes
        // are observed.
        player.prepare()
        // The new player is handed to the listener only when the clip has a uid.
        clip?.uid?.let {
            clipsListener?.onClipPlayerAttached(layoutPosition, it, player)
        }
    }

    fun toggleExpanded() {
        isExpanded = !isExpanded
        // Collapsed shows two title lines. Expanded lifts the limit and also shows the tag view
        // and gradient that bindClipData hides.
        binding.titleText.maxLines = if (isExpanded) Int.MAX_VALUE else 2
        binding.videoTagView.setVisibleOrGone(isExpanded)
        binding.ivGradientBg.setVisibleOrGone(isExpanded)
    }

    // ------------------- Player Lifecycle -------------------
    fun pauseLegacyPlayer() {
        if (Util.SDK_INT <= 23) {
            binding.playerView.onPause()
            isLongPressing = false
        }
    }

    fun onPlayerAttached(player: ExoPlayer?) {
        // Builds a fresh player when none is supplied, or always at SDK 23 and below.
        if (Util.SDK_INT <= 23 || player == null) {
            preparePlayer()
            binding.playerView.onResume()
        }
        // Requires a bound clip with a non-null uid, because the !! throws NullPointerException
        // otherwise. It calls onClipCommentClicked on every attach.
        clipsListener?.onClipCommentClicked(layoutPosition, clip?.uid!!)
    }

    fun onPlayerDetached(player: ExoPlayer?) {
        // Above SDK 23, a missing player triggers a new preparation, and an existing one leads to
        // onClipExpanded. At 23 and below only the action buttons change.
        if (Util.SDK_INT > 23) {
            if (player == null) {
                preparePlayer()
                binding.playerView.onResume()
            } else {
                clip?.uid?.let {
                    clipsListener?.onClipExpanded(layoutPosition, it)
                }
            }
        }
        // Runs at every SDK level, restoring the actions that a long press may have hidden.
        setActionsVisible(true)
    }

    fun pausePlayer() {
        if (Util.SDK_INT > 23) {
            binding.playerView.onPause()
            isLongPressing = false
        }
    }

    // ------------------- Bind -------------------
    fun bind(
        clip: Clip,
        listener: ClipInteractionListener,
        isForceMute: Boolean,
        fTUEImpl: ClipScrollListener?
    ) {
        // The fields are assigned first because setupClickListeners, preparePlayer and every
        // handler read clip and clipsListener.
        this.clip = clip
        clipsListener = listener
        this.fteuHelper = fTUEImpl
        animationStarted = false
        resetProgress()
        setupClickListeners()
        bindClipData(clip)
        preparePlayer()
        // Must follow preparePlayer, since the volume is set on playerView.player, which exists
        // only after preparation.
        updateMuteState(isForceMute)
    }

    @SuppressLint("SetTextI18n")
    fun bindClipData(clip: Clip) {
        binding.shareBtn.progress = 0F
        isExpanded = false
        // The description goes on a second line unless it is null, empty, the literal "null", or
        // equal to the title. For example, title "Ace" with description "Clutch" gives
        // "Ace\nClutch", while description "Ace" gives just "Ace".
        val title = clip.title.toString() + if (clip.description.isNullOrEmpty()
            || clip.description == "null"
            || clip.title == clip.description
        )
            ""
        else
            "\n" + clip.description
        binding.titleText.text = title.trim()
        binding.titleText.maxLines = 2
        binding.viewsText.text = clip.watchCount?.formatLong() ?: ""
        binding.streamerUserName.text = clip.streamer?.name
        binding.streamerImage.loadImageWithPlaceholder(clip.streamer?.avatar, null)
        val user = getUser()
        // Hidden when the streamer's uid equals the signed-in user's uid, which includes both
        // being null.
        binding.followBtn.setVisibleOrGone(clip.streamer?.uid != user?.uid)
        updateLikeState(clip)
        updateFollowButton(clip)
        updateDurationFromMeta(clip)
        updateMenuButton()
        updateProgress()
        val videoTags = binding.videoTagView
        videoTags.setTagClickListener(EmptyTagListener())
        // The only tag is the game name, if present. The view starts hidden and is shown by
        // toggleExpanded.
        val tags = mutableListOf<String>()
        clip.gameName?.let { tags.add(it) }
        videoTags.renderTags(tags)
        videoTags.setGone()
        val thumbnailUrl = clip.thumbnail
        if (!thumbnailUrl.isNullOrEmpty()) {
            binding.thumbnail.loadBitmapImage(clip.thumbnail)
        } else {
            // Without a thumbnail URL, Glide pulls the frame at time 0 from the video URL. The
            // scale type matches the crop setting used in preparePlayer.
            if (clipConfigs.shouldCrop) {
                binding.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context)
                    .load(clip.url)
                    .centerCrop()
                    .placeholder(R.drawable.black_alpha_bg)
                    .apply(RequestOptions().frame(0L))
                    .into(binding.thumbnail)
            } else {
                binding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(context)
                    .load(clip.url)
                    .fitCenter()
                    .placeholder(R.drawable.black_alpha_bg)
                    .apply(RequestOptions().frame(0L))
                    .into(binding.thumbnail)
            }
        }
    }

    // ------------------- UI Helpers -------------------
    fun updateLikeState(clip: Clip?, playAnimation: Boolean = false) {
        binding.apply {
            // A null clip, or a null liked flag, counts as not liked.
            val isLiked = clip?.user?.isLiked == true
            val likeRes = if (isLiked) R.drawable.ic_clip_like_fill else R.drawable.ic_clip_like
            likeBtnIcon.setImageResource(likeRes)

            // The heart pulse and share animation play only when the call asks for animation and
            // the clip is now liked. Unliking just hides the heart.
            if (isLiked && playAnimation) {
                likeHeart.setVisible()
                likeHeart.animatePulse()
                startProgressAnimationOnce()
            } else {
                likeHeart.setGone()
            }

            // The test is strictly greater, and a null count counts as 0. With a threshold of 10,
            // 10 likes hide the count and 11 show it.
            val isLikesVisible = (clip?.likeCount ?: 0L) > clipConfigs.likesThreshold
            likeBtn.setVisibleOrGone(isLikesVisible)
            likeBtn.text = clip?.likeCount?.formatLong() ?: ""

            (clComment.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
                if (isLikesVisible) 12.dpToPx() else 0.dpToPx()
        }
    }

    fun updateMuteState(isForceMute: Boolean) {
        binding.apply {
            // Alpha is raised only when muting. Unmuting leaves alpha as is, and the fade-out
            // animation below plays in both cases.
            if (isForceMute) muteClip.alpha = 1f
            // The volume changes only if a player is attached. Otherwise just the icon and padding
            // change.
            playerView.player?.volume = if (isForceMute) 0F else 1.0F
            (if (isForceMute) 16 else 12).dpToPx()
                .let { muteClip.setPadding(it, it, it, it) }
            muteClip.setImageResource(if (isForceMute) R.drawable.ic_mute else R.drawable.ic_un_mute)
            muteClip.startAnimation(fadeOutAnimation)
        }
    }

    fun updateDurationFromMeta(clip: Clip) {
        // -1 means no known duration, as does missing metadata. The seek controls are then left
        // for the first READY to set from the player.
        val duration = clip.clipVideoMetaData?.getDurationInt() ?: -1
        if (duration == -1) return
        updateSeekControls(duration)
    }

    fun updateFollowButton(clip: Clip) {
        binding.followBtn.apply {
            if (clip.user?.isFollowing == true) {
                text = context.getString(R.string.following)
                setBackgroundResource(R.drawable.follow_border_bg)
            } else {
                text = context.getString(R.string.follow)
                setBackgroundResource(R.drawable.follow_bg)
            }
        }
    }

    fun updateMenuButton() {
        val wallet = getAppStore().ftueState.get()
        // The red dot shows only when stored FTUE state exists and its comment-indicator flag is
        // still false. onSaveClick sets that flag.
        val isRedIndicatorVisible = wallet != null
                && !wallet.clipsCommentRedIndicatorFtueClicked
        binding.redIndicator.setVisibleOrGone(isRedIndicatorVisible == true)
    }

    fun updateProgress(player: ExoPlayer? = null) {
        // With no player, both values are 0, which resets the bar for a freshly bound row.
        binding.exoProgress.setDuration(player?.duration ?: 0L)
        binding.exoProgress.setPosition(player?.currentPosition ?: 0L)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupClickListeners() {
        binding.apply {
            // Each view gets the private handler of the same name below. Each handler forwards to
            // one listener method with the row position.
            likeBtn.setOnClickListener(::onLikeButtonClick)
            likeBtnIcon.setOnClickListener(::onLikeIconClick)
            moreBtn.setOnClickListener(::onDownloadClick)
            shareBtn.setOnClickListener(::onCommentClick)
            followBtn.setOnClickListener(::onShareClick)
            streamerUserName.setOnClickListener(::onProfileClick)
            streamerImage.setOnClickListener(::onStreamerClick)
            // The mute button is looked up inside playerView. If it is not found there, no mute
            // click handler is set.
            playerView.findViewById<ImageButton>(R.id.muteClip)
                ?.setOnClickListener(::onMuteClick)
            clComment.setOnClickListener(::onSaveClick)
            titleText.setOnClickListener(::onExpandClick)
            // Touches on this layout drive the gesture detector through onPlayerTouch.
            relativeLayout.setOnTouchListener(::onPlayerTouch)
        }
    }

    fun startProgressAnimationOnce() {
        if (!animationStarted) {
            animationStarted = true
            playProgressAnimation()
        }
    }

    // ------------------- SeekBar -------------------
    fun updateSeekControls(durationInSec: Int) {
        // The test is strictly greater. With a minimum of 15, a 15-second clip hides play/pause
        // and the seek bar, and a 16-second clip shows them.
        val shouldShow = durationInSec > clipConfigs.minClipDurationForSeek
        binding.playerView.findViewById<ImageButton>(R.id.exo_play_pause)?.apply { setVisibleOrGone(shouldShow) }
        binding.exoProgress.setVisibleOrGone(shouldShow)
        // The seek-position label gets the seek background only when the bar is shown, and is
        // transparent otherwise.
        if (shouldShow)
            binding.exoSeekPosition.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.seek_bg
                )
            )
        else
            binding.exoSeekPosition.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
    }

    fun resetProgress() {
        // Cancels before zeroing, so a running animation cannot move progress again after the
        // reset.
        binding.shareBtn.cancelAnimation()
        binding.shareBtn.progress = 0f
    }

    /** Frees the row once its screen goes: the share animation and the player it built. */
    fun releaseResources() {
        resetProgress()
        binding.playerView.player?.release()
        // Clears the view's player, so later playerView.player reads, such as in updateMuteState,
        // see null instead of a released player.
        binding.playerView.player = null
    }

    // ------------------- Click Handlers -------------------
    private fun onPlayerTouch(view: View, event: MotionEvent): Boolean {
        // The gesture detector sees every event first. When it consumes one, this listener returns
        // false, and the raw DOWN and UP handling below runs only for events it did not consume.
        if (!gestureDetector.onTouchEvent(event)) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Hides the mute icon as a finger goes down. updateMuteState brings it back
                    // with alpha 1 only when muting.
                    binding.muteClip.alpha = 0F
                    return false
                }

                MotionEvent.ACTION_UP -> {
                    // An ACTION_UP that ends a long press shows the actions again, reports
                    // onClipExpanded, and resumes playback.
                    if (isLongPressing) {
                        isLongPressing = false
                        setActionsVisible(true)
                        clip?.uid?.let {
                            clipsListener?.onClipExpanded(layoutPosition, it)
                        }
                        binding.playerView.player?.playWhenReady = true
                    }
                }
            }
            return true
        }
        return false
    }

    private fun onLikeIconClick(view: View) {
        clipsListener?.onClipFinished(layoutPosition)
    }

    private fun onLikeButtonClick(view: View) {
        clipsListener?.onClipFinished(layoutPosition)
    }

    private fun onDownloadClick(view: View) {
        // Uses bindingAdapterPosition, which can differ from layoutPosition while adapter updates
        // have not been laid out yet. It is skipped when the clip has no uid.
        clip?.uid?.let { clipsListener?.onClipLiked(bindingAdapterPosition, it) }
    }

    private fun onCommentClick(view: View) {
        clipsListener?.onClipRetry(layoutPosition)
    }

    private fun onShareClick(view: View) {
        clipsListener?.onClipDetailOpened(layoutPosition)
    }

    private fun onProfileClick(view: View) {
        clipsListener?.onClipCollapsed(layoutPosition)
    }

    private fun onStreamerClick(view: View) {
        clipsListener?.onClipCollapsed(layoutPosition)
    }

    private fun onMuteClick(view: View) {
        clip?.uid?.let { clipsListener?.onClipMuteToggled(layoutPosition, it) }
    }

    private fun onSaveClick(view: View) {
        // Does nothing when no clip is bound. Otherwise it marks the comment indicator as clicked
        // in stored FTUE state before refreshing the red dot, so the dot hides at once.
        clip?.let {
            val wallet = getAppStore().ftueState.get()
            if (wallet != null) {
                wallet.clipsCommentRedIndicatorFtueClicked = true
                getAppStore().ftueState.set(wallet)
            }
            updateMenuButton()
            clipsListener?.onClipBound(layoutPosition, it)
        }
    }

    private fun onExpandClick(view: View) {
        toggleExpanded()
    }

    /**
     * All AnalyticsListener methods have default bodies, so this listener receives events but does
     * nothing with them.
     */
    class PlaybackAnalyticsListener : AnalyticsListener

    /**
     * Each instance is tied to one player. preparePlayer replaces it whenever a new player is
     * built.
     */
    class PreviewSeekListener(
        private val player: ExoPlayer,
        private val holder: ClipViewHolder
    ) : PreviewBar.OnScrubListener {
        /**
         * Stays true until the first posted resize runs. Scrub moves before that each post another
         * resize.
         */
        private var isSetPreviewFrameLayoutWidth = true

        override fun onScrubStart(previewBar: PreviewBar?) {
            // No-op
        }

        override fun onScrubMove(
            previewBar: PreviewBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            // Util.getStringForTime clears the builder and returns a String, so one builder serves
            // both times. For example, a 65000 ms progress on a 120000 ms clip shows "01:05 /
            // 02:00".
            val formatBuilder = StringBuilder()
            val formatter = Formatter(formatBuilder, Locale.getDefault())
            val totalDuration = Util.getStringForTime(
                formatBuilder,
                formatter,
                player.duration
            )
            val currentTime = Util.getStringForTime(
                formatBuilder,
                formatter,
                progress.toLong()
            ) + " / " + totalDuration
            holder.binding.exoSeekPosition.text = currentTime
            if (isSetPreviewFrameLayoutWidth) {
                // Allow layout to be calculated
                holder.binding.exoSeekPosition.post(
                    Runnable {
                        // Set dynamic width
                        holder.resizePreviewFrame()
                        isSetPreviewFrameLayoutWidth = false
                    }
                )

            }
        }

        override fun onScrubStop(previewBar: PreviewBar?) {
            // Seeks only when the scrub ends. Moves just update the label, and the progress is in
            // milliseconds like the player's position.
            previewBar?.let { player.seekTo(it.progress.toLong()) }
        }
    }

    /**
     * Tags render without any response to taps.
     */
    class EmptyTagListener : app.share.sheet.TagListener {
        override fun onTagSelected(tag: String) {
            // No-op
        }
    }

    /**
     * Kept in one detector so single tap, double tap and long press are told apart for the same
     * touch stream.
     */
    private val gestureDetector =
        GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also counts as a single tap.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // When the title is expanded, a tap only collapses it. Otherwise it calls both
                    // listener methods with the uid and shows the player controls.
                    if (isExpanded) {
                        toggleExpanded()
                    } else {
                        clip?.uid?.let {
                            clipsListener?.onClipCommentClicked(layoutPosition, it)
                            clipsListener?.onClipMuteToggled(layoutPosition, it)
                        }
                        binding.playerView.showController()
                    }
                    return true
                }

                override fun onLongPress(event: MotionEvent) {
                    super.onLongPress(event)
                    // Hides the actions until the matching ACTION_UP in onPlayerTouch shows them
                    // again.
                    isLongPressing = true
                    clip?.uid?.let {
                        clipsListener?.onClipReported(layoutPosition, it)
                    }
                    setActionsVisible(false)
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    // Offline double taps are consumed but do nothing. Online ones show the heart,
                    // call onClipPrepared, and record that the double-tap FTUE has been shown.
                    if (context.isNetworkConnected()) {
                        binding.likeHeart.setVisible()
                        clipsListener?.onClipPrepared(layoutPosition)
                        binding.likeHeart.animatePulse()
                        val wallet = getAppStore().ftueState.get()
                        if (wallet != null) {
                            wallet.doubleTapFtueShown = true
                            getAppStore().ftueState.set(wallet)
                        }
                    }
                    return true
                }
            }
        )

    private fun playProgressAnimation() {
        // Each call adds another animator listener. Every listener resets the share button to
        // progress 0 when the animation ends.
        binding.shareBtn.playAnimation()
        binding.shareBtn.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // No-op
                }
                override fun onAnimationEnd(animation: Animator) {
                    resetProgress()
                }
                override fun onAnimationCancel(animation: Animator) {
                    // No-op
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // No-op
                }
            }
        )
    }

    fun setActionsVisible(shouldShow: Boolean) {
        // Hides both the action buttons and the touch layout.
        binding.actionBtnLayout.setVisibleOrGone(shouldShow)
        binding.relativeLayout.setVisibleOrGone(shouldShow)
    }

    // Set the preview frame width to the width of the seek position text
    private fun resizePreviewFrame() {
        binding.previewFrameLayout.let {
            // The preview frame takes the seek label's measured width. The resize is posted so
            // that width reflects the label's current text.
            it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                width = binding.exoSeekPosition.width
            }
        }
    }
}
