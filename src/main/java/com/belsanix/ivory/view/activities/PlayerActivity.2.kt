package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Analytics
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import app.binding.PlayerLayoutBinding
import app.home2.CommentFragment
import app.home2.IapFragment
import app.home2.PlayerQuestFragment
import listeners.RetryPlaybackListener
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import app.sticker.sheets.StreamNotificationView
import app.util.FtueTooltips
import util.formatStringForTime
import util.getAppStore
import util.isLoggedIn
import util.setGone
import util.setVisible
import util.setVisibleOrGone
import java.util.Formatter
import java.util.Locale

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryPlaybackListener {

    companion object {
        var isAdPlaybackActive = false
    }

    var isFullscreen = false
    private var fullscreen = false
    private var isAudioOnly = false
    private var canEnterPip = false
    private var currentVideo: Video? = null
    private var isChatVisible = true
    private var blockedView: View? = null
    private var exoPlayer: ExoPlayer? = null
    private var streamExtraInfo: StreamExtraInfo? = null
    private var elapsedIntervals = 0
    private var canSeek = true
    private var streamMetaData: StreamMetaData? = null
    private var isBackgroundAudio = false
    private var isResumePending = false
    private var chatFragment: ChatFragment? = null
    private var streamId: String? = null
    private var taskCenterFragment: PlayerQuestFragment? = null
    private var pendingVideo: Video? = null
    private var controlsView: View? = null
    private var elapsedTime = 0
    private var inStreamVisible = true
    private var lastPlaybackPosition = 0L
    private val chatMaxRetry: Int
    private val chatRetryInterval: Int
    private var screenSource: String
    private var allTimeVideoWatchTime: Long? = null
    private var lastPosition = 0
    private val analytics: Analytics
    private val streamViewModel: Lazy<*>
    private val activeTimers: Lazy<*>
    private val chatController: PlaybackMetrics
    private var isControllerVisible = false
    private val autoPlayDelayMillis: Lazy<*>
    private val sharedViewModel: Lazy<*>
    private val playbackAnalytics: PlaybackAnalytics


    private fun onStreamerClick(view: View) {
        getStreamViewModel().loadStreamerProfile(currentVideo?.streamer?.uid)
    }

    /**
     * Optional controller views are looked up as nullable and skipped when absent, but
     * playerBackButton is dereferenced directly, so every player layout must contain it.
     */
    private fun setupControls() {
        binding.videoInfoLayout.shareButton.setOnClickListener { onShareClick(it) }
        binding.autoPlayTimer.setOnClickListener { onTimerClick(it) }
        binding.nextVideoLayout.watchNowButton.setOnClickListener { onWatchNowClick(it) }
        binding.nextVideoLayout.viewMoreButton.setOnClickListener { onViewMoreClick(it) }
        binding.videoInfoLayout.redIndicatorContainer.setOnClickListener { onRedIndicatorClick(it) }
        binding.replyCloseButton.setOnClickListener { onCommentReplyClick(it) }
        binding.playerView.findViewById<ImageButton?>(R.id.minMaxToggle)
            ?.setOnClickListener { onMinMaxToggle(it) }
        binding.playerView.findViewById<TextView?>(R.id.goLiveIndicator)
            ?.setOnClickListener { onGoLiveClick(it) }
        binding.outGoLiveIndicator.setOnClickListener { onLiveIndicatorClick(it) }
        binding.videoInfoLayout.streamInfoLayout.followButton.setOnClickListener { onFollowClick(it) }
        binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)
            ?.setOnClickListener { onPipClick(it) }
        binding.playerView.findViewById<ImageView>(R.id.playerBackButton)
            .setOnClickListener { onBackClick(it) }


        binding.playerView.apply {

            // The controller hides after 6000 ms without interaction. Auto-show is off, so
            // playback state changes never pop it up, and it starts hidden.
            controllerShowTimeoutMs = 6000
            controllerAutoShow = false
            controllerHideOnTouch = true
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
                onControllerVisibilityChanged(visibility)
            })
            hideController()
            binding.videoInfoLayout.streamInfoLayout.streamDescLayout.setVisibleOrGone(false)

            findViewById<ImageButton?>(R.id.exo_play_pause)?.setOnClickListener {
                onPlayPauseClick(it)
            }

            val topActions = findViewById<RelativeLayout>(R.id.playerControllerTopActions)
            val playerActions = findViewById<FrameLayout>(R.id.playerActions)
            findViewById<DefaultTimeBar?>(R.id.exo_progress)?.addListener(object :
                TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    this@PlayerActivity.setUserSeeking(true)
                    // With trickplay on, both action rows are hidden while scrubbing. Every scrub
                    // stop below makes them visible again.
                    if (getAnalyticsTracker().isTrickplayEnabled) {
                        topActions.setGone()
                        playerActions.setGone()
                    }
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    // A fresh builder per move keeps each formatted time from being appended to
                    // the previous one. The position is in milliseconds.
                    val builder = StringBuilder()
                    val currentTime = formatStringForTime(
                        builder, Formatter(
                            builder, Locale.getDefault()
                        ), position
                    )
                    findViewById<TextView?>(R.id.trickPlayPosition)?.text = currentTime
                }

                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    this@PlayerActivity.getAnalyticsTracker().seekbarUsed = false
                    // Releasing within the last 4000 ms of the item on index 1 jumps to the live
                    // edge. With a 60000 ms duration, any release past 56000 goes live.
                    if (elapsedIntervals == 1 && position > exoPlayer!!.duration - 4000) {
                        seekToLiveEdge()
                    }
                    // The release position is passed on only while a seek is pending.
                    if (isSeekPending()) {
                        getSharedViewModel().getNotificationDelay().l(position)
                    }
                    topActions.setVisible()
                    playerActions.setVisible()
                }

            })
            findViewById<DefaultTimeBar?>(R.id.live_progress)?.addListener(object :
                TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    setScrubbing(true)
                    if (getAnalyticsTracker().isTrickplayEnabled) {
                        topActions.setGone()
                        playerActions.setGone()
                    }
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    val builder = StringBuilder()
                    val currentTime = formatStringForTime(
                        builder, Formatter(
                            builder, Locale.getDefault()
                        ), position
                    )

                    findViewById<TextView?>(R.id.live_exo_position)?.text = currentTime
                    findViewById<TextView?>(R.id.trickPlayPosition)?.text = currentTime
                }

                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    // seekTo throws IllegalSeekPositionException when index 1 does not exist in
                    // the timeline. The catch skips the rest of the try block, but the action rows
                    // after it are still restored.
                    try {
                        this@PlayerActivity.getAnalyticsTracker().seekbarUsed = false
                        // elapsedIntervals is used as the media item index for seekTo. Any scrub
                        // on the live bar moves playback to index 1.
                        if (elapsedIntervals != 1) {
                            elapsedIntervals = 1
                        }
                        setUserSeeking(true)
                        // A release at exactly 0 defers the seek by 500 ms under the
                        // "delay_position" tag. Any other position seeks at once.
                        if (position == 0L) {
                            postDelayedMillis(
                                500L,
                                "delay_position"
                            ) { exoPlayer?.seekTo(elapsedIntervals, position) }
                        } else {
                            exoPlayer?.seekTo(elapsedIntervals, position)
                        }

                        // Exactly one progress bar and one position label are shown: the exo_ pair
                        // for index 1, the live_ pair for index 0. The labels also require seeking
                        // to be allowed.
                        findViewById<DefaultTimeBar?>(R.id.exo_progress)?.setVisibleOrGone(
                            elapsedIntervals == 1
                        )
                        findViewById<DefaultTimeBar?>(R.id.live_progress)?.setVisibleOrGone(
                            elapsedIntervals == 0
                        )
                        findViewById<TextView?>(R.id.exo_position)?.setVisibleOrGone(
                            elapsedIntervals == 1 && isSeekAllowed()
                        )
                        findViewById<TextView?>(R.id.live_exo_position)?.setVisibleOrGone(
                            elapsedIntervals == 0 && isSeekAllowed()
                        )
                        applyLiveState(false)
                        setScrubbing(false)
                    } catch (e: IllegalSeekPositionException) {
                        e.printStackTrace()
                    }
                    topActions.setVisible()
                    playerActions.setVisible()
                }

            })
            findViewById<ImageButton?>(R.id.exo_rew)?.setOnClickListener { onRewindClick(it) }
            findViewById<ImageButton?>(R.id.exo_ffwd)?.setOnClickListener { onForwardClick(it) }
            findViewById<SwitchCompat?>(R.id.onlyAudioSwitch)?.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            findViewById<ImageView?>(R.id.videoSettings)?.setOnClickListener {
                onSettingsClick(
                    it
                )
            }
        }
        setupTouchListener()
    }

    private fun handlePendingExtraInfo() {
        streamExtraInfo?.let { handleDeeplink(it, getLaunchInfo()) }
    }


    private fun onShareClick(view: View) {
        FtueTooltips.trackEvent("vod_share")
        shareVideo()
    }

    private fun onTimerClick(view: View) {
        // Acts only while in the foreground with a queued video, and only once playback has ended,
        // so a tap during playback does nothing.
        if (isFinishing || !isInForeground() || pendingVideo == null) return
        val player = exoPlayer ?: return
        if (player.playbackState != Player.STATE_ENDED) return
        playbackAnalytics.suggestedVideoSource = "click_timer"
        // Timer-driven loads record -1 as the clicked index.
        playbackAnalytics.clickedVideoIndex = -1
        pendingVideo?.let { loadVideo(it) }
    }

    private fun dismissChatFragment() {

        supportFragmentManager.d1()
        isChatVisible = false
        closeSheet(chatFragment)
    }


    private fun onWatchNowClick(view: View) {
        if (isFinishing || !isInForeground() || pendingVideo == null) return
        playbackAnalytics.suggestedVideoSource = "watch_now_stream_end"
        // Clears sourceCardPosition so a position left from an earlier card is not reported for
        // this load.
        playbackAnalytics.sourceCardPosition = null
        pendingVideo?.let { loadVideo(it) }
    }

    private fun onViewMoreClick(view: View) {
        logPlayerAction("view_more_stream_end")
    }

    private fun onRedIndicatorClick(view: View) {
        // While QnA is active the tap is ignored entirely, including the red indicator reset.
        if (isQnaActive()) return
        showRedDotPrompt()
        // The indicator is hidden and its stored flag flipped only when the wallet reports it as
        // shown. Later taps then just show the prompt.
        if (getAppStore().vipWallet.isRedIndicatorShown(true)) {
            binding.videoInfoLayout.redIndicator.setGone()
            getAppStore().vipWallet.setRedIndicatorShown(false)
        }
    }

    private fun onCommentReplyClick(view: View) {
        hideKeyboard()
        val fragment =
            supportFragmentManager.findFragmentById(R.id.commentContainer) as? CommentFragment
        fragment?.refreshIfNeeded()
        binding.commentReplyLayout.setGone()
    }

    private fun startAudioService(context: Context, audioServiceIntent: Intent) {
        // Started through the application context. Android requires a service started this way to
        // call startForeground soon after it starts.
        context.applicationContext.startForegroundService(audioServiceIntent)
    }


    private fun onMinMaxToggle(view: View) {
        toggleOrientation()
    }

    private fun onGoLiveClick(view: View) {
        switchToLive()
    }

    private fun dismissVodFragment() {

        supportFragmentManager.d1()
        closeSheet(taskCenterFragment)
    }

    private fun onLiveIndicatorClick(view: View) {
        // Switching to live from this indicator happens only while on index 1 and seeking is
        // allowed.
        if (elapsedIntervals == 1 && canSeek) {
            switchToLive()
        }
    }


    private fun onFollowClick(view: View) {
        FtueTooltips.trackEvent("follow_streamer")
        // A missing video counts as not live, so the login origin falls back to the VOD event.
        val isLiveStream = currentVideo?.isLive ?: false
        val eventOrigin = if (isLiveStream)
            "follow_streamer_in_stream"
        else
            "follow_streamer_in_vod"

        if (isLoggedIn()) {
            // Nothing happens for a logged-in user until the streamer uid is loaded. An unknown
            // follow state is treated as not following.
            getStreamViewModel().getStreamer().value?.uid?.let { uid ->
                getStreamViewModel().getStreamRelatedUserData().value.let {
                    if (it?.isFollowing == true) {
                        showUnfollowDialog(
                            uid,
                            getStreamViewModel().getStreamer().value?.name ?: ""
                        )
                    } else followStreamer()
                }

            }
        } else launchLoginDialog(eventOrigin, null, buildFollowEventProperty())
    }

    private fun onPipClick(view: View) {
        // The ads-disabled flag follows the fullscreen state before either PiP path runs.
        BannerAdHelper.setAdsDisabled(fullscreen)
        if (canEnterPip) enterPipWindow(context = this)
        else enterPictureInPicture()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onControllerVisibilityChanged(visibility : Int){
        playbackAnalytics.descriptionExpandCount++
        chatController.recordDescriptionExpand()
        // The description layout only tracks controller visibility while isControllerVisible is
        // set. Both counters increase on every visibility change, shown or hidden.
        if (isControllerVisible) binding.videoInfoLayout.streamInfoLayout.streamDescLayout.setVisibleOrGone(visibility == View.VISIBLE)
    }

}
