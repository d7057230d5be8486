package com.belsanix.ivory.view.activities

import analytics.CardType
import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import app.injection.BasePlayerActivity
import app.binding.PlayerLayoutBinding
import com.facebook.appevents.AppEventsLogger
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.core.Analytics
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.fragments.ReplayChatFragment
import controller.PlayerControllerHandler
import app.dm.DmSharedViewModel
import app.clip.feed.VideoViewHolder
import app.callback.PinchZoomListener
import kotlinx.coroutines.Job
import app.listeners.RetryListener
import overlays.InStreamAdHelper
import app.sticker.sheets.StreamNotificationView
import app.home2.ChatModeratorSheet
import app.home2.CommentFragment
import app.home2.CommentsBottomSheetFragment
import app.home2.DMFragment
import app.home2.DmInteractionsFragment
import app.home2.IapFragment
import app.home2.ZenleNoFragment
import app.home2.LeaderboardWebFragment
import app.home2.LiveSuggestedVideoFragment
import app.home2.PlayerQuestFragment
import app.home2.QuestDetailsFragment
import app.home2.SuggestedVideosFragment
import ads.instream.PlaybackMetrics
import tracking.PlayerAnalyticsTracker
import ads.instream.PlayerStats
import tutorial.ChatTutorialView
import app.util.FtueTooltips
import app.util.ScreenMetrics
import util.dpToPx
import util.formatLong
import util.getAppConfig
import util.getAppStore
import util.getStringRes
import util.isLoggedIn
import util.loadImageWithPlaceholder
import util.now
import util.setVisibleOrGone

class PlayerActivity :
    BasePlayerActivity<PlayerLayoutBinding>(PlayerLayoutBinding::inflate),
    IapFragment.IapTransactionListener, ChatTutorialView.ChatTutorialListener,
    StreamNotificationView.StreamNotificationListener, InStreamAdHelper.InStreamAdListener,
    RetryListener {

    // --- UI & State Properties ---
    private var isFollowStateUpdate = false
    private var isPlayerReady = false
    private var liveStreamerUid: String? = null
    private var chatVisible = false
    private var isInPipMode = false
    private var videoId: String? = null
    private var isStartingPlayback = false
    private var currentVideo: Video? = null
    private var isChatSettingsOpen = false
    private var isFadeInActive = false
    private var isMuted = false
    private var zenleNoFragment: ZenleNoFragment? = null
    private var isLiveStream = false
    private var isAudioOnly = false
    private var overlayView: View? = null
    private var playerController: PlayerControllerHandler? = null
    private var player: ExoPlayer? = null
    private var isCastActive = false
    private var isBackgroundAudio = false
    private var instreamData: InstreamData? = null
    private var retryCount = 0
    private var isActivityResumed = false
    private var streamExtraInfo: StreamExtraInfo? = null
    private var streamUID: String? = null
    private var currentBitrate = 0
    private var bandwidthMeter: DefaultBandwidthMeter? = null
    private var streamTitle: String? = null
    private var selectedQuality: String? = null
    private var pendingMediaItemIndex = 0
    private var isConvertedVod = false
    private var seekPositionData = 0L
    private var isFullscreen = false
    private var isReplay = false
    private var watchStartTime = 0L
    private var isSeeking = false
    private var isBuffering = false
    private var isChatEnabled = false
    private var streamMetaData: StreamMetaData? = null
    private var isLiked = false
    private var isFollowing = false
    private var hasTrackedView = false
    private var chatFragment: ChatFragment? = null
    private var dmInteractionsFragment: DmInteractionsFragment? = null
    private var replayChatFragment: ReplayChatFragment? = null
    private var dmFragment: DMFragment? = null
    private var liveSuggestedVideoFragment: LiveSuggestedVideoFragment? = null
    private var commentFragment: CommentFragment? = null
    private var selectedTrackIndex = 0
    private var chatModeratorSheet: ChatModeratorSheet? = null
    private var isDeepLink = false
    private var suggestedVideosFragment: SuggestedVideosFragment? = null
    private var sourceScreen: String? = null
    private var questDetailsFragment: QuestDetailsFragment? = null
    private var nextVideo: Video? = null
    private var commentsBottomSheetFragment: CommentsBottomSheetFragment? = null
    private var iapFragment: IapFragment? = null
    private var playerQuestFragment: PlayerQuestFragment? = null
    private var leaderboardWebFragment: LeaderboardWebFragment? = null
    private var tooltipView: View? = null
    private var deepLinkSource: String? = null
    private var elapsedIntervals = 0
    private var isEnded = false
    private var activeJob: Job? = null
    private var lastPauseTime = 0L
    private var isAdPlaying = false

    // --- Intervals in seconds ---
    private val intervalShortSec = 20
    private val intervalMediumSec = 120
    private val intervalLongSec = 240
    private val intervalMaxSec = 600

    // --- Player & Initialization flags ---
    private var isResumePending = true
    private var currentStreamPosition: String = "0"

    // --- ViewModel Delegates ---
    private val streamViewModel: StreamViewModel by viewModels()
    private val playerSharedViewModel: PlayerSharedViewModel by viewModels()
    /**
     * Created on first use so the logger gets this activity as its context.
     */
    private val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(this) }

    /**
     * Read once when the activity is constructed. A missing preference yields 0.
     */
    private var storedWatchTime: Long? = getAppStore().watchTimePref().get(0L)
    private var useNativeController: Int = getAppStore().nativeControllerPref().get(0)
    private val trackOverrides = SparseArray<DefaultTrackSelector.SelectionOverride>()

    // firebase tracker
    private val analytics: Analytics = getAppConfig().analytics

    /**
     * All of these handlers post to the main looper, so their callbacks run on the UI thread.
     */
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    private val chatHandler by lazy { Handler(Looper.getMainLooper()) }
    private val seekHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy, so the next-video layout is looked up from binding only on first use.
     */
    private val nextVideoViewHolder by lazy {
        VideoViewHolder(
            binding.suggestionsLayout.nextVideoLayout.nextVideoView,
            gamerRowRequired = false,
            shouldTrackVisibility = false,
            cardType = CardType.NEXT_VIDEO,
            -1
        )
    }

    private val watchTimeHandler by lazy { Handler(Looper.getMainLooper()) }
    private val statsHandler by lazy { Handler(Looper.getMainLooper()) }
    private val retryHandler by lazy { Handler(Looper.getMainLooper()) }

    // --- Chat ---
    private val pendingMessages = ArrayList<MessageResponse>()

    // --- Playback stats ---
    private val playbackMetrics = PlaybackMetrics()
    private val playerStats = PlayerStats()
    private var isFirstLoad = true
    private var playerHeight = dpToPx(200)
    private var lastOrientation = -1

    /**
     * Lazy, so binding.playerView is read on first touch rather than while the activity is being
     * constructed.
     */
    private val scaleDetector by lazy {
        ScaleGestureDetector(this, PinchZoomListener(binding.playerView))
    }

    private val bitrateHandler by lazy { Handler(Looper.getMainLooper()) }
    private var isAutoPlayEnabled = true
    private val countLimit = 10
    private val followHandler by lazy { Handler(Looper.getMainLooper()) }

    // --- Follow to chat prompt ---
    private val followToChatView: View by lazy {
        // Built once on first access. Later changes to streamMetaData are not reflected in this
        // view. It is inflated without attaching, so the caller decides where it is added.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.bm_follow_to_chat, binding.chatContainer, false)
        view.findViewById<TextView>(R.id.followToChatName).text =
            streamMetaData?.streamerName ?: "Streamer"
        val followersView = view.findViewById<TextView>(R.id.followToChatFollowers)
        // The follower count is only shown once it reaches the minimum
        followersView.setVisibleOrGone((streamMetaData?.followerCount ?: 0L) >= minFollowerCount)
        followersView.text = String.format(
            getStringRes(R.string.count_followers),
            formatLong(streamMetaData?.followerCount ?: 0L)
        )
        view.findViewById<ImageView>(R.id.followToChatIcon)
            .loadImageWithPlaceholder(streamMetaData?.streamerAvatar)
        view.findViewById<Button>(R.id.followToChatCta).setOnClickListener {
            // Chat access is granted before the sheet is dismissed, so the prompt closes only
            // after the state change is requested.
            updateChatAccess(true, true)
            dismissMessageSheet()
        }
        view
    }

    private val analyticsTracker = PlayerAnalyticsTracker

    private val chatTutorialView by lazy { ChatTutorialView(this, this) }

    private val dmSharedViewModel: DmSharedViewModel by viewModels()

    private val autoPlayHandler by lazy { Handler(Looper.getMainLooper()) }

    // --- BroadcastReceivers ---

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action closes the activity. Any other broadcast delivered here is ignored.
            if (intent.action == "finish_player_activity") {
                this@PlayerActivity.finish()
            }
        }
    }

    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both extras must be present before reading, because the streamer ID is
            // force-unwrapped below.
            if (intent.hasExtra("isFollowing") && intent.hasExtra("streamerID")) {
                updateFollowState(
                    intent.getStringExtra("streamerID")!!,
                    intent.getBooleanExtra("isFollowing", false)
                )
            }
        }
    }

    private val goBackgroundReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // Only this action sends playback to the background. Other actions are ignored.
                if (intent.action == "go_background") {
                    goToBackground(context)
                }
            }
        }

    /**
     * Shared by every instance of this activity for the life of the process, not reset per screen.
     */
    companion object {
        private var isRunning = false
        var savedState: Boolean? = null
    }

    /**
     * Saves the position, media item index and play-when-ready state before release, so a later
     * player can resume where this one stopped. Clearing the field afterwards makes repeat calls
     * do nothing.
     */
    private fun releasePlayer() {
        player?.let {
            seekPositionData = it.currentPosition
            pendingMediaItemIndex = it.currentMediaItemIndex
            isResumePending = it.playWhenReady
            it.release()
        }
        player = null
    }

    private fun handleAutoPlay() {
        // Only the first matching tooltip branch runs, so the order of these checks sets the
        // priority.
        when {
            FtueTooltips.isFtueShown("follow_streamer") -> {
                postFollowButtonUpdate()
            }
            // The share step is skipped for converted VODs even when its tooltip was shown.
            FtueTooltips.isFtueShown("vod_share") && !isConvertedVod -> {
                postStreamUpdate()
            }
            FtueTooltips.isFtueShown("live_stream_sticker") -> {
                // The chat fragment may not be attached yet, so retry a little later
                if (chatFragment?.activity == null) Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // Runs after 500 ms on the main thread. If the fragment is still missing
                        // by then, the safe call makes this a no-op.
                        chatFragment?.scheduleScrollToLatest()
                    }, 500L) else {
                    chatFragment?.scheduleScrollToLatest()
                }

            }
        }
    }

    // Plays the animation once and starts the next interval when it ends
    private fun playAnimationAndReschedule(intervalInSec: Int) {
        binding.videoInfoLayout.animationView.playAnimation()
        // A new listener is added on every call. It stays on the view after the animation ends.
        binding.videoInfoLayout.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Rewinds to the first frame so the next play starts from the beginning, not the
                // end pose.
                binding.videoInfoLayout.animationView.progress = 0.0f
                // Each finished play starts the next interval, so the animation repeats only as
                // long as the timer keeps calling back in.
                startIntervalTimer(intervalInSec)
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
    }

    // ==========================================
    // --- Click Handlers ---
    // ==========================================

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun recordRenderUiTime() {
        // Milliseconds from the tracker's start time until this call. It is overwritten if called
        // again.
        analyticsTracker.perfRenderUiTimeMs = now() - analyticsTracker.startTimeMs
    }

    private fun onLikeClicked(view: View) {
        if (isLoggedIn()) {
            streamViewModel.likeVideo(streamUID ?: "")
        } else {
            // Logged-out users are sent to the login dialog with the "like" action instead of the
            // like request.
            launchLoginDialog("like", null, buildFollowEventProperty())
        }
    }


    // ==========================================
    // --- Touch & Events ---
    // ==========================================

    private fun onPlayerTouch(view: View, event: MotionEvent): Boolean {
        // The view gets the event first so its normal touch handling still runs. Only the pinch
        // detector's result decides whether the event counts as consumed.
        view.onTouchEvent(event)
        return scaleDetector.onTouchEvent(event)
    }

    private fun setupFollowButton() {
        val ftue = FtueTooltips(this)
        val followBtn = binding.videoInfoLayout.followLayout.followButton
        // handleAutoPlay runs once the follow tooltip flow finishes.
        ftue.showFtue(targetView = followBtn) { handleAutoPlay() }
    }

    private fun setupShareButton() {
        val ftue = FtueTooltips(this)
        val shareContainer = binding.videoInfoLayout.shareLayout
        // Uses the focus style of tooltip. handleAutoPlay still runs when it finishes.
        ftue.showFtueFocus(targetView = shareContainer) { handleAutoPlay() }
    }


    // ==========================================
    // --- Lifecycle & UI State ---
    // ==========================================

    private fun updatePlayerHeight() {
        val screenWidth = ScreenMetrics.getScreenSize(this).width
        val screenHeight = ScreenMetrics.getScreenSize(this).height
        // Sizes the player to 16:9 from the shorter edge of the current orientation. For example,
        // a 1080 px wide portrait screen gives 1080 * 9 / 16 = 607 px, because integer division
        // drops the .5.
        playerHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                (screenWidth * 9 / 16)
            } else {
                (screenHeight * 9 / 16)
            }
        binding.mediaContainer.updateLayoutParams<LinearLayout.LayoutParams> {
            // Picture-in-picture uses a fixed 160 dp height instead of the computed one.
            // playerHeight is still updated either way.
            height = if (isInPipMode) dpToPx(160) else playerHeight
        }
        // Runs after the container height is set, so the configuration handling sees the new
        // layout height.
        handleConfigChange(resources.configuration)
    }

}
