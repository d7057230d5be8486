package com.belsanix.ivory.view.activities

import ads.AdSource
import ads.instream.InStreamAdAnalytics
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import analytics.AdPlacement
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.CardType
import analytics.ChatFilter
import analytics.PlayerAnalyticsListener
import analytics.StreamNotificationType
import analytics.TabEventData
import analytics.VodType
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.util.Rational
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import app.binding.PlayerLayoutBinding
import app.callback.PinchZoomListener
import app.clip.feed.VideoViewHolder
import app.dm.DmSharedViewModel
import app.enums.DmType
import app.home2.ChatModeratorSheet
import app.home2.CommentFragment
import app.home2.CommentsBottomSheetFragment
import app.home2.DMFragment
import app.home2.Dismissible
import app.home2.DmInteractionsFragment
import app.home2.IapFragment
import app.home2.LeaderboardWebFragment
import app.home2.LiveSuggestedVideoFragment
import app.home2.PlayerQuestFragment
import app.home2.QuestDetailsFragment
import app.home2.SuggestedVideosFragment
import app.home2.ZenleNoFragment
import app.inapp.view.ViewUtils
import app.injection.BasePlayerActivity
import app.listeners.ActionButtonListener
import app.listeners.RetryListener
import app.listeners.ScreenActionListener
import app.listeners.TagSelectionListener
import app.model.FollowingStatusData
import app.player.PlayerSharedViewModel
import app.player.PlayerViewModel
import app.share.sheet.ShareBottomSheet
import app.sticker.sheets.StreamNotificationInfo
import app.sticker.sheets.StreamNotificationView
import app.sticker.sheets.StreamSettingsMenu
import app.unicorn.UnicornTracker
import app.util.AlitaLogger
import app.util.AndroidUtils
import app.util.CachedEvent
import app.util.CropTransformation
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.ExoPlayerConfig
import app.util.FtueTooltips
import app.util.RemoteConfig
import app.util.ScreenMetrics
import app.util.TimeUtils
import app.util.appStore
import app.util.canShowNotifications
import app.util.dpToPx
import app.util.formatLong
import app.util.getAppConfig
import app.util.getAppStore
import app.util.getUserStore
import app.util.getColorRes
import app.util.getStringRes
import app.util.getTabInfo
import app.util.getUser
import app.util.gone
import app.util.isLoggedIn
import app.util.isModerator
import app.util.isNotVisible
import app.util.isVisible
import app.util.loadImageAsDrawable
import app.util.loadImageWithPlaceholder
import app.util.logFollowEvent
import app.util.logVisitTab
import app.util.logVodLike
import app.util.now
import app.util.setGone
import app.util.setInvisible
import app.util.setInvisibleOrShown
import app.util.setReferrer
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.userStore
import app.util.vibrate
import app.util.visible
import com.airbnb.lottie.LottieAnimationView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest
import com.belsanix.ivory.core.model.data.ads.InStreamAdEventProperty
import com.belsanix.ivory.core.model.data.chat.ChatData
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorMetaData
import com.belsanix.ivory.core.model.data.comment.CommentBundle
import com.belsanix.ivory.core.model.data.core.Analytics
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.AudioStreamInfo
import com.belsanix.ivory.core.model.data.stream.Contents
import com.belsanix.ivory.core.model.data.stream.LiveChatConfig
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.StreamPlayBack
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.core.model.data.stream.StreamSettingsData
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.fragments.ReplayChatFragment
import com.belsanix.ivory.view.service.AudioPlayBackService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.AppEventsLogger
import com.github.rubensousa.previewseekbar.media3.PreviewTimeBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import deeplink.DeepLinkHandler
import app.enums.CallerType
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moderation.ModeratorType
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.SAXException
import tutorial.ChatTutorialView
import util.DebugConfig
import util.ReportClickListener
import app.util.formatPlaybackTime
import app.util.mergeWith

/**
 * Implements the IAP, chat-tutorial, stream-notification, in-stream-ad, banner-ad and retry
 * callbacks, so each of those helpers reports straight back to this screen.
 */
class PlayerActivity :
    BasePlayerActivity<PlayerLayoutBinding>(PlayerLayoutBinding::bind),
    IapFragment.IapTransactionListener, ChatTutorialView.ChatTutorialListener,
    StreamNotificationView.StreamNotificationListener, VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener, RetryListener {

    // --- UI & State Properties ---
    private var isFollowStateUpdate = false
    /**
     * Counted among the blocking states in refreshPlayerLayout; while it is true, the gacha
     * feature stays disabled.
     */
    private var isPlayerReady = false
    /**
     * Streamer uid compared with the queued video's streamer in switchToNextLiveVideo and with the
     * uid carried by onFollowStateChanged; without a match, neither path treats the stream as the
     * same streamer's.
     */
    private var liveStreamerUid: String? = null
    private var videoId: String? = null
    private var isStartingPlayback = false
    private var isChatSettingsOpen = false
    private var isFadeInActive = false
    private var isMuted = false
    private var zenleNoFragment: ZenleNoFragment? = null
    /**
     * Set from video.isLive() in setupVideo. startWatchTimeTracker reports live watch time only
     * while it is false, then sets it to true, so that report goes out once.
     */
    private var isLiveStream = false
    /**
     * Seconds of ready, playing, ad-free playback counted by startWatchTimeTracker; compared with
     * the watch-time and reward thresholds and reset to 0 after each live reward.
     */
    private var watchedSeconds = 0
    /**
     * Mirrors the video's showLeaderBoard flag; it is posted to notificationsLoading both when a
     * video arrives and when the unread count changes.
     */
    private var isReadyToPlay = false
    private var isInteracting = false
    private var isDialogVisible = false
    private var overlayView: View? = null
    /**
     * Set while the leaderboard is open (renderLeaderboard) and cleared by dismissLeaderboard;
     * refreshPlayerLayout disables the gacha feature while it holds.
     */
    private var isCastActive = false
    /**
     * Number of full reloads made after player errors; compared with retryLimit and reset to 0
     * whenever the player reaches STATE_READY.
     */
    private var retryCount = 0
    private var isActivityResumed = false
    private var streamUID: String? = null
    private var currentBitrate = 0
    private var streamTitle: String? = null
    private var selectedQuality: String? = null
    /**
     * releasePlayer stores the media item index here, together with the position and the
     * play-when-ready state, just before the instance is released.
     */
    private var pendingMediaItemIndex = 0
    private var isConvertedVod = false
    private var seekPositionData = 0L
    private var isReplay = false
    private var watchStartTime = 0L
    /**
     * Public because the scrub listeners built in setupControls set it; the VOD bar's onScrubStop
     * only posts the final position to sharedViewModel while it is true.
     */
    var isSeeking = false
    /**
     * Makes each stretch of buffering count once: it is set on entering STATE_BUFFERING and
     * cleared on any other state.
     */
    private var isBuffering = false
    private var isChatEnabled = false
    private var isLiked = false
    private var hasTrackedView = false
    private var dmInteractionsFragment: DmInteractionsFragment? = null
    private var dmFragment: DMFragment? = null
    private var liveSuggestedVideoFragment: LiveSuggestedVideoFragment? = null
    private var commentFragment: CommentFragment? = null
    private var selectedTrackIndex = 0
    private var chatModeratorSheet: ChatModeratorSheet? = null
    private var isDeepLink = false
    private var suggestedVideosFragment: SuggestedVideosFragment? = null
    private var questDetailsFragment: QuestDetailsFragment? = null
    /**
     * Read-only name for pendingVideo, used by the end-of-playback and error paths to pick what
     * plays next.
     */
    private val nextVideo: Video? get() = pendingVideo
    private var commentsBottomSheetFragment: CommentsBottomSheetFragment? = null
    private var iapFragment: IapFragment? = null
    private var playerQuestFragment: PlayerQuestFragment? = null
    private var leaderboardWebFragment: LeaderboardWebFragment? = null
    private var tooltipView: View? = null
    private var deepLinkSource: String? = null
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
    private val playerSharedViewModel: PlayerSharedViewModel by viewModels()
    private val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(this) }

    /**
     * Read once when the activity object is created, 0 when nothing is stored; it seeds
     * allTimeVideoWatchTime, which onStop writes back.
     */
    private var storedWatchTime: Long? = getAppStore().totalVideoWatchTime.get(0L)
    private var useNativeController: Int = getAppStore().nativeControllerPref().get(0)

    // firebase tracker
    private val analytics: Analytics = getAppConfig().analytics

    /**
     * All of these handlers post to the main looper, so the work they run may touch views.
     */
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    private val chatHandler by lazy { Handler(Looper.getMainLooper()) }
    private val seekHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built on first use, which is the first live countdown; -1 is passed as the position both
     * here and to bind.
     */
    private val nextVideoViewHolder by lazy {
        VideoViewHolder(
            binding.nextVideoLayout.nextVideoCard.root,
            clickable = false,
            autoPlayable = false,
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
    /**
     * Starts at 200 dp and is replaced by the 16:9 height that updatePlayerHeight computes;
     * adaptToPortrait applies it to the media container.
     */
    private var playerHeight = dpToPx(200)
    private var lastOrientation = -1

    /**
     * Created lazily because binding exists only after the layout is bound; onPlayerTouch feeds it
     * every touch on the player view.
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
        // Inflated once, on first use, so the streamer name, follower count and avatar reflect
        // streamMetaData at that moment; later changes to streamMetaData do not reach this view.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.bm_follow_to_chat, binding.chatContainer, false)
        view.findViewById<TextView>(R.id.followToChatName).text =
            streamMetaData?.streamerName ?: "Streamer"
        val followersView = view.findViewById<TextView>(R.id.followToChatFollowers)
        // The follower count is only shown once it reaches the minimum
        followersView.setVisibleOrGone((streamMetaData?.followerCount ?: 0L) >= ChatFollowerThresholdGetter())
        // The count_followers format receives the count already shortened by formatLong.
        followersView.text = String.format(
            getStringRes(R.string.count_followers),
            (streamMetaData?.followerCount ?: 0L).formatLong()
        )
        view.findViewById<ImageView>(R.id.followToChatIcon)
            .loadImageWithPlaceholder(streamMetaData?.streamerAvatar, null)
        // Following from the prompt passes canSendMessage and isFromPrompt as true, and the sheet
        // closes at once without waiting for the follow result.
        view.findViewById<Button>(R.id.followToChatCta).setOnClickListener {
            requestChatMessage(true, true)
            dismissBottomSheet()
        }
        view
    }

    private val chatTutorialView by lazy { ChatTutorialView(this, this) }

    private val dmSharedViewModel: DmSharedViewModel by viewModels()

    private val autoPlayHandler by lazy { Handler(Looper.getMainLooper()) }

    // --- BroadcastReceivers ---

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "finish_player_activity") {
                this@PlayerActivity.finish()
            }
        }
    }

    /**
     * Acts only when both extras are present; the isFollowing value reads as false when it has the
     * wrong type.
     */
    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("isFollowing") && intent.hasExtra("streamerID")) {
                onFollowStateChanged(
                    intent.getStringExtra("streamerID")!!,
                    intent.getBooleanExtra("isFollowing", false)
                )
            }
        }
    }

    /**
     * On the go_background action, switches to audio-only playback, which starts the audio service
     * and finishes this screen.
     */
    private val goBackgroundReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "go_background") {
                    switchToAudioOnly(context)
                }
            }
        }

    /**
     * Saves where playback stood before releasing the instance, then clears player; with no
     * player, only the null assignment happens.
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

    /**
     * Checks the tooltip flags in this order and acts on the first one shown: the follow button,
     * then the share button (not for converted VODs), then the chat scroll.
     */
    fun handleAutoPlay() {
        when {
            FtueTooltips.isFtueShown("follow_streamer") -> {
                postFollowButtonUpdate()
            }
            FtueTooltips.isFtueShown("vod_share") && !isConvertedVod -> {
                postShareButtonSetup()
            }
            FtueTooltips.isFtueShown("live_stream_sticker") -> {
                // The chat fragment may not be attached yet, so retry a little later
                if (chatFragment?.activity == null) Handler(Looper.getMainLooper()).postDelayed(
                    {
                        chatFragment?.scheduleScrollToLatest()
                    }, 500L) else {
                    chatFragment?.scheduleScrollToLatest()
                }

            }
        }
    }

    // Plays the animation once and starts the next interval when it ends
    private fun playAnimationAndReschedule(intervalInSec: Int) {
        binding.videoInfoLayout.shareButton.playAnimation()
        binding.videoInfoLayout.shareButton.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Rewinding progress to 0 makes the next playAnimation start from the first frame;
                // playShareAnimation then waits intervalInSec seconds before it plays again.
                binding.videoInfoLayout.shareButton.progress = 0.0f
                playShareAnimation(intervalInSec)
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

    /**
     * Stores the time from analyticsTracker.startTimeMs to now; for example, a start at 1000 and a
     * call at 1450 give 450 ms.
     */
    private fun recordRenderUiTime() {
        analyticsTracker.perfRenderUiTimeMs = now() - analyticsTracker.startTimeMs
    }

    /**
     * A logged-in user likes through the view model with streamUid, or an empty string when it is
     * null; anyone else gets the login dialog with the current streamer's follow event properties.
     */
    private fun onLikeClicked(view: View) {
        if (isLoggedIn()) {
            streamViewModel.likeVideo(streamUid ?: "")
        } else {
            launchLoginDialog("like", null, buildFollowEventProperty())
        }
    }


    // ==========================================
    // --- Touch & Events ---
    // ==========================================

    private fun onPlayerTouch(view: View, event: MotionEvent): Boolean {
        view.onTouchEvent(event)
        return scaleDetector.onTouchEvent(event)
    }

    /**
     * Anchors the follow tooltip to the follow button.
     */
    private fun setupFollowButton() {
        val ftue = FtueTooltips(this)
        val followBtn = binding.videoInfoLayout.playerInfo.followButton
        ftue.showFtue(followBtn, PlaybackEndedListener(this))
    }

    /**
     * Puts the focused share tooltip over the whole share layout rather than over the button
     * alone.
     */
    private fun setupShareButton() {
        val ftue = FtueTooltips(this)
        val shareContainer = binding.videoInfoLayout.shareLayout
        ftue.showFtueFocus(shareContainer, PlaybackEndedCallback(this))
    }


    // ==========================================
    // --- Lifecycle & UI State ---
    // ==========================================

    private fun updatePlayerHeight() {
        val screenWidth = ScreenMetrics.getScreenSize(this).width
        val screenHeight = ScreenMetrics.getScreenSize(this).height
        playerHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                (screenWidth * 9 / 16)
            } else {
                (screenHeight * 9 / 16)
            }
        binding.mediaContainer.updateLayoutParams<LinearLayout.LayoutParams> {
            height = if (isInPipMode) dpToPx(160) else playerHeight
        }
        // handleConfigChange receives the current configuration after the height has been applied.
        handleConfigChange(resources.configuration)
    }

    /**
     * Private flag separate from the public fullscreen: every video update from the view model
     * sets it, loadVideo and resetPlayerState clear it, and onDestroy sends the final watch event
     * only while it is true.
     */
    private var isFullscreen = false
    /**
     * Alias of player for the code that reads the player through this name.
     */
    private val exoPlayer: ExoPlayer? get() = player
    private var streamId: String? = null
    private var pendingVideo: Video? = null
    private var controlsView: View? = null
    private var elapsedTime = 0
    private var lastPlaybackPosition = 0L
    /**
     * Counts AccessDenied reloads in the load-error policy; it is compared with maxAccessRetries
     * and reset to 0 on STATE_READY.
     */
    private var lastPosition = 0
    private val sharedViewModel: PlayerSharedViewModel by viewModels()
    /**
     * Same object as analyticsTracker under another name.
     */
    private val playbackAnalytics: PlaybackAnalytics get() = analyticsTracker


    /**
     * Asks the view model for the current video's streamer data; the unblock button of the blocked
     * overlay uses it.
     */
    private fun onStreamerClick(view: View) {
        streamViewModel.fetchUserData(currentVideo?.streamer?.uid)
    }

    /**
     * Wires every control of the player screen. Views fetched with a nullable type may be absent
     * from the controller layout, and then their listeners are simply not set.
     */
    private fun setupControls() {
        binding.videoInfoLayout.shareButton.setOnClickListener { onShareClick(it) }
        binding.autoPlayTimer.setOnClickListener { onTimerClick(it) }
        binding.nextVideoLayout.nVWatchNow.setOnClickListener { onWatchNowClick(it) }
        binding.nextVideoLayout.nVViewMore.setOnClickListener { onViewMoreClick(it) }
        binding.videoInfoLayout.redIndicator.setOnClickListener { onRedIndicatorClick(it) }
        binding.replyCloseButton.setOnClickListener { onCommentReplyClick(it) }
        binding.playerView.findViewById<ImageButton?>(R.id.minMaxToggle)
            ?.setOnClickListener { onMinMaxToggle(it) }
        binding.playerView.findViewById<TextView?>(R.id.goLiveIndicator)
            ?.setOnClickListener { onGoLiveClick(it) }
        binding.outGoLiveIndicator.setOnClickListener { onLiveIndicatorClick(it) }
        binding.videoInfoLayout.playerInfo.followButton.setOnClickListener { onFollowClick(it) }
        binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)
            ?.setOnClickListener { onPipClick(it) }
        binding.playerView.findViewById<ImageView>(R.id.playerBackButton)
            .setOnClickListener { onBackClick(it) }


        binding.playerView.apply {

            // The controller hides 6 s after it is shown, never appears on its own, and hides when
            // the player is tapped.
            controllerShowTimeoutMs = 6000
            controllerAutoShow = false
            controllerHideOnTouch = true
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
                onControllerVisibilityChanged(visibility)
            })
            // Starting hidden keeps the description layout hidden as well, since the visibility
            // listener only shows it while the controller is visible.
            hideController()
            binding.videoInfoLayout.playerInfo.streamDescLayout.setVisibleOrGone(false)

            findViewById<ImageButton?>(R.id.exo_play_pause)?.setOnClickListener {
                onPlayPauseClick(it)
            }

            val topActions = findViewById<RelativeLayout>(R.id.playerControllerTopActions)
            val playerActions = findViewById<FrameLayout>(R.id.playerActions)
            findViewById<DefaultTimeBar?>(R.id.exo_progress)?.addListener(object :
                TimeBar.OnScrubListener {
                // With trickplay, the top and side actions hide during the scrub so the preview
                // frame stays clear; onScrubStop shows them again.
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    this@PlayerActivity.isSeeking = true
                    if (analyticsTracker.trickplayEnabled) {
                        topActions.setGone()
                        playerActions.setGone()
                    }
                }

                // Only updates the trick-play label; the player is not moved until the scrub
                // stops.
                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    val builder = StringBuilder()
                    val currentTime = formatPlaybackTime(
                        builder, Formatter(
                            builder, Locale.getDefault()
                        ), position
                    )
                    findViewById<TextView?>(R.id.trickPlayPosition)?.text = currentTime
                }

                // Ending a scrub in the VOD window within the last 4000 ms jumps to live: with a
                // duration of 600000 ms, a stop at 597000 (above 596000) calls switchToLive. The
                // player is read with !! here, so this bar is only usable while a player exists.
                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    this@PlayerActivity.analyticsTracker.seekbarUsed = false
                    if (elapsedIntervals == 1 && position > exoPlayer!!.duration - 4000) {
                        switchToLive()
                    }
                    if (isSeeking) {
                        // The final position reaches the listeners of
                        // sharedViewModel.playerPosition only while isSeeking is set, which
                        // onScrubStart does.
                        sharedViewModel.playerPosition.postValue(position)
                    }
                    topActions.setVisible()
                    playerActions.setVisible()
                }

            })
            findViewById<DefaultTimeBar?>(R.id.live_progress)?.addListener(object :
                TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    isSeeking = true
                    if (analyticsTracker.trickplayEnabled) {
                        topActions.setGone()
                        playerActions.setGone()
                    }
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    val builder = StringBuilder()
                    val currentTime = formatPlaybackTime(
                        builder, Formatter(
                            builder, Locale.getDefault()
                        ), position
                    )

                    findViewById<TextView?>(R.id.live_exo_position)?.text = currentTime
                    findViewById<TextView?>(R.id.trickPlayPosition)?.text = currentTime
                }

                // Scrubbing the live bar always moves playback into window 1 at the chosen
                // position, then swaps the bars so that the VOD bar is shown.
                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    try {
                        this@PlayerActivity.analyticsTracker.seekbarUsed = false
                        // Forces window 1, so the visibility checks below show the VOD bar and
                        // hide the live one.
                        if (elapsedIntervals != 1) {
                            elapsedIntervals = 1
                        }
                        isSeeking = true
                        // A stop at exactly 0 seeks after a 500 ms delay through the
                        // delay_position task instead of at once.
                        if (position == 0L) {
                            postDelayedMillis(
                                500L,
                                "delay_position"
                            ) { exoPlayer?.seekTo(elapsedIntervals, position) }
                        } else {
                            exoPlayer?.seekTo(elapsedIntervals, position)
                        }

                        findViewById<DefaultTimeBar?>(R.id.exo_progress)?.setVisibleOrGone(
                            elapsedIntervals == 1
                        )
                        findViewById<DefaultTimeBar?>(R.id.live_progress)?.setVisibleOrGone(
                            elapsedIntervals == 0
                        )
                        // The position labels also need canSeek; without it, both stay hidden.
                        findViewById<TextView?>(R.id.exo_position)?.setVisibleOrGone(
                            elapsedIntervals == 1 && canSeek
                        )
                        findViewById<TextView?>(R.id.live_exo_position)?.setVisibleOrGone(
                            elapsedIntervals == 0 && canSeek
                        )
                        updateGoLiveIndicator(false)
                        isSeeking = false
                    } catch (e: IllegalSeekPositionException) {
                        // Thrown when the timeline has no window 1, for example when no second
                        // playlist was queued; the action bars are still shown again below.
                        e.printStackTrace()
                    }
                    topActions.setVisible()
                    playerActions.setVisible()
                }

            })
            findViewById<ImageButton?>(R.id.exo_rew)?.setOnClickListener { onRewindClick(it) }
            findViewById<ImageButton?>(R.id.exo_ffwd)?.setOnClickListener { onForwardClick(it) }
            // Toggles audio-only playback through onSwitchChanged, which also counts each
            // switch-on.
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
        // Attached last, so pinch zoom works on the fully configured player view.
        setupPlayerTouchListener()
    }

    private fun initViews() {
        // The comment call-to-action opens the comments sheet as a top-level sheet, not in edit
        // mode and not from a deep link.
        binding.videoInfoLayout.commentCtaLayout.setOnClickListener { openCommentsSheet(null, false, false, false) }
    }

    /**
     * Removes the overlay fragment if there is one and clears isOverlayShown, which onBackPressed
     * checks before its other dismissals.
     */
    private fun hideOverlay() {
        overlayFragment?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        isOverlayShown = false
    }

    // The share is held back for a streamer that the user has blocked.
    private fun isShareRestricted() = isStreamerBlocked

    /**
     * Runs the deep-link handling again for the saved stream info, so a sub-type target opens once
     * the video is set up.
     */
    private fun handlePendingExtraInfo() {
        streamExtraInfo?.let { handleDeeplink(it, getLaunchInfo()) }
    }


    /**
     * Marks the vod_share tooltip as done before opening the share flow.
     */
    private fun onShareClick(view: View) {
        FtueTooltips.finishFtue("vod_share")
        shareVideo()
    }

    /**
     * Plays the queued video only when the current one has ended and the screen is in front;
     * clickedVideoIndex -1 records that no card was clicked.
     */
    private fun onTimerClick(view: View) {
        if (isFinishing || !isInForeground() || pendingVideo == null) return
        val player = exoPlayer ?: return
        if (player.playbackState != Player.STATE_ENDED) return
        playbackAnalytics.suggestedVideoSource = "click_timer"
        playbackAnalytics.clickedVideoIndex = -1
        pendingVideo?.let { loadVideo(it) }
    }

    /**
     * Pops the top back-stack entry, marks the chat as hidden and shows the chat fragment again.
     */
    private fun dismissChatFragment() {

        supportFragmentManager.popBackStack()
        isChatVisible = false
        openFragment(chatFragment)
    }


    /**
     * Loads the queued video from the end-of-stream card; sourceCardPosition is cleared because no
     * grid card was used.
     */
    private fun onWatchNowClick(view: View) {
        if (isFinishing || !isInForeground() || pendingVideo == null) return
        playbackAnalytics.suggestedVideoSource = "watch_now_stream_end"
        playbackAnalytics.sourceCardPosition = null
        pendingVideo?.let { loadVideo(it) }
    }

    /**
     * Stops the live autoplay countdown first, so the next stream does not start while the
     * suggestions are open.
     */
    private fun onViewMoreClick(view: View) {
        cancelDelayedTask("liveAutoPlayTimer")
        lockOrientationAndShow("view_more_stream_end", true)
    }

    /**
     * Does nothing while a ZenleNo session is active. The red indicator is hidden after its first
     * use, and the stored preference keeps it hidden afterwards.
     */
    private fun onRedIndicatorClick(view: View) {
        if (chatFragment?.isZenleNoActive() == true) return
        openCommentsSheet(null, false, false, false)
        if (getAppStore().redIndicatorPreference().get(true)) {
            binding.videoInfoLayout.redIndicator.setGone()
            getAppStore().redIndicatorPreference().set(false)
        }
    }

    /**
     * Closes the reply panel and refreshes the comment list when needed, so replies made there
     * show up.
     */
    private fun onCommentReplyClick(view: View) {
        hideKeyboard()
        val fragment =
            supportFragmentManager.findFragmentById(R.id.commentContainer) as? CommentFragment
        fragment?.refreshIfNeeded()
        binding.commentReplyLayout.setGone()
    }

    /**
     * Starts the service from the application context, so the start does not depend on this
     * activity.
     */
    private fun startAudioService(context: Context, audioServiceIntent: Intent) {
        context.applicationContext.startForegroundService(audioServiceIntent)
    }


    private fun onMinMaxToggle(view: View) {
        toggleOrientation()
    }

    private fun onGoLiveClick(view: View) {
        switchToLive()
    }

    private fun dismissVodFragment() {

        supportFragmentManager.popBackStack()
        openFragment(taskCenterFragment)
    }

    /**
     * Acts only in window 1 of a seekable stream; otherwise the tap is ignored.
     */
    private fun onLiveIndicatorClick(view: View) {
        if (elapsedIntervals == 1 && canSeek) {
            switchToLive()
        }
    }


    /**
     * The event origin depends on whether the current video is live. A logged-in user who already
     * follows gets the unfollow dialog, anyone else logged in sends a follow request, and nothing
     * happens while the streamer is not loaded. Guests get the login dialog.
     */
    private fun onFollowClick(view: View) {
        FtueTooltips.finishFtue("follow_streamer")
        val isLiveStream = currentVideo?.isLive() ?: false
        val eventOrigin = if (isLiveStream)
            "follow_streamer_in_stream"
        else
            "follow_streamer_in_vod"

        if (isLoggedIn()) {
            streamViewModel.streamer.value?.uid?.let { uid ->
                streamViewModel.streamRelatedUserData.value.let {
                    if (it?.isFollowing == true) {
                        showUnfollowDialog(
                            uid,
                            streamViewModel.streamer.value?.name ?: ""
                        )
                    } else streamViewModel.followStreamer(uid)
                }

            }
        } else launchLoginDialog(eventOrigin, null, buildFollowEventProperty())
    }

    /**
     * Passes the current fullscreen flag to BannerAdHelper.setAdsDisabled before
     * picture-in-picture is requested.
     */
    private fun onPipClick(view: View) {
        BannerAdHelper.setAdsDisabled(fullscreen)
        if (canEnterPip) enterPictureInPicture()
        else enterPictureInPicture()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Each controller visibility change counts as a description expand. The description layout
     * follows the controller only while isControllerVisible, the portrait-layout flag, is set.
     */
    private fun onControllerVisibilityChanged(visibility : Int){
        playbackAnalytics.descriptionExpandCount++
        chatController.recordDescriptionExpand()
        if (isControllerVisible) binding.videoInfoLayout.playerInfo.streamDescLayout.setVisibleOrGone(visibility == View.VISIBLE)
    }
    var currentVideo: Video? = null
    var streamFragment: Fragment? = null
    /**
     * The single ExoPlayer instance; setupPlayer replaces it, and releasePlayer and onDestroy set
     * it to null.
     */
    var player: ExoPlayer? = null
    var isOverlayShown: Boolean = false
    var instreamData: InstreamData? = null
    var streamExtraInfo: StreamExtraInfo? = null
    var bandwidthMeter: DefaultBandwidthMeter? = null
    /**
     * Set from the playback response; setupPlayer does nothing while it is null.
     */
    var playbackUrl: String? = null
    /**
     * URI of the second playlist. When it is set, setupPlayer adds it as window 1, and the rewind
     * and forward buttons switch windows only when it is non-empty.
     */
    var pendingStreamId: String? = null

    // 0 while playing live, 1 while playing the VOD
    var streamType: Int = 0
    var showGestureIcon: Boolean = false
    var instreamShown: Boolean = false
    var instreamPending: Boolean = false
    var attempts: Int = 0

    /**
     * Manual quality choices by track. While it is empty, the format callback labels the bitrate
     * as Auto, for example "Auto (720p)", and reports an automatic bitrate change.
     */
    val trackOverrides = SparseArray<DefaultTrackSelector.SelectionOverride>()

    /**
     * Opens the profile in a new task with the streamer's uid; the view argument is not used.
     */
    fun openStreamerProfile(streamer: Streamer, view: View) {
        startActivity(ProfileActivity.createIntent(this, streamer.uid).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    // region playback controls
    fun onPlayPauseClick(view: View) {
        // Pausing a seekable stream while streamType is not 1 first moves to window 1 through
        // switchToVod; play-when-ready is then flipped on the current player.
        val playerInstance = player ?: return
        val shouldPause = playerInstance.playWhenReady
        if (shouldPause && canSeek && streamType != 1) {
            switchToVod()
        }
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    /**
     * On a stream with a second playlist, rewind moves to window 1 instead of seeking; otherwise
     * seekBack moves by the 10 s increment set in setupPlayer.
     */
    fun onRewindClick(view: View) {
        analyticsTracker.seekbarUsed = true
        showGestureIcon = true
        val hasVod = pendingStreamId.isNullOrEmpty().not()
        if (hasVod && canSeek && streamType != 1) {
            switchToVod()
        } else {
            player?.seekBack()
        }
    }

    /**
     * In window 1 near the end, forward returns to live: with a duration of 300000 ms and a
     * position of 295000 ms, the 5000 ms left is under 10000, so switchToLive runs; with more
     * left, seekForward moves 10 s.
     */
    fun onForwardClick(view: View) {
        analyticsTracker.seekbarUsed = true
        showGestureIcon = true
        val hasVod = pendingStreamId.isNullOrEmpty().not()
        if (hasVod && canSeek && streamType != 0) {
            val remaining = (player?.duration ?: 0L) - (player?.currentPosition ?: 0L)
            if (remaining < 10_000) {
                switchToLive()
            } else {
                player?.seekForward()
            }
        } else {
            player?.seekForward()
        }
    }

    /**
     * Handles the saved stream info again; with none saved, nothing happens.
     */
    fun reloadStream() {
        val info = streamExtraInfo ?: return
        handleDeeplink(info, getLaunchInfo())
    }

    /** Loads the current video again as the start does: its data, the follow state, a new playback address and a new player. */
    fun reloadPlayer() {
        // With no current video uid, nothing is requested.
        currentVideo?.uid?.let { streamViewModel.loadStreamMeta(it) }
    }
    // endregion

    // region audio-only
    fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        // Applies the mode first; only switching on is counted, in both chatController and
        // analyticsTracker.
        setAudioOnlyMode(isChecked)
        if (isChecked) {
            chatController.recordAudioCount()
            analyticsTracker.timesAudioOnlyModeUsed += 1
        }
    }
    // endregion

    // region settings
    fun onSettingsClick(view: View) {
        // The settings sheet gets the live player, the same trackOverrides array that the format
        // callback reads, the report reasons and canEnterPip.
        val settingsData = StreamSettingsData(
            currentVideo,
            player,
            trackOverrides,
            streamViewModel.reportReasons,
            canEnterPip
        )
        StreamSettingsMenu(
            this@PlayerActivity,
            analyticsTracker,
            chatController,
            adCounter
        ).showSettingsSheet(settingsData, ReportReasonListener(this))
    }



    /**
     * Subscribes to the stream and chat view models and keeps the player screen,
     * analytics counters and chat in sync with their updates.
     */
    private fun observeStreamData() {

        // Each playback info update rebuilds the player through onStreamPlaybackLoaded and records
        // how long the playback API took.
        streamViewModel.playBackInfo.observe(this) { stream ->
            stream?.let { onStreamPlaybackLoaded(it) }
            analyticsTracker.perfPlaybackApiTimeMs = streamViewModel.playbackApiTimeMs
        }
        // second carries new URLs, which are stored before the player is set up; first says
        // whether to set the player up now. The request headers are refreshed before setupPlayer
        // runs.
        streamViewModel.playBackResult
            .observe(this) { it ->
                it.second?.let {
                    playbackUrl = it.playbackUrl
                    rewindUrl = it.rewindUrl
                    ExoPlayerConfig.refreshRequestHeaders()
                }
                if (it.first) {
                    setupPlayer()
                }
            }

        // The value is stored as the stream's chat mode and is read with !!, so a null posting
        // throws.
        chatViewModel.unreadCount.observe(this) { chatMode ->
            streamMetaData?.chatMode = chatMode!!
            sharedViewModel.notificationsLoading.postValue(isReadyToPlay)
        }

        // Each update marks the user as interacting, announces the follow state on the EventBus
        // when streamId is set, applies the data and re-adapts the layout in fullscreen.
        streamViewModel.streamRelatedUserData
            .observe(this) { streamRelatedUserData: StreamRelatedUserData? ->

                isInteracting = true

                val isFullscreen = isFullscreen
                streamId?.let {
                    // streamRelatedUserData is read with !! in this post, so it must be non-null
                    // whenever streamId is set.
                    EventBus.getDefault().post(FollowingStatusData(streamRelatedUserData?.isFollowing!!, streamId!!))
                }
                streamRelatedUserData?.let { applyStreamRelatedUserData(it) }

                if (isFullscreen) adaptToOrientation(resources.configuration)

                sharedViewModel.setUserMetaData(streamRelatedUserData?.userMetaData)
            }

        // Runs on each video update: it sets isFullscreen, stores the leaderboard and category
        // data, sets the video up when it is new, checks for a pre-roll and asks for the user's
        // stream data.
        streamViewModel.streamVideo.observe(this) { videoData ->
            isFullscreen = true
            var wasInteracting = false

            if (isInteracting) {
                isAudioOnly = isAudioOnly
                wasInteracting = true
            }

            // True only when the video explicitly enables the leaderboard; null data gives false.
            isReadyToPlay = videoData?.showLeaderBoard == true

            // Kept for renderLeaderboard; missing names and ids become empty strings.
            instreamData =
                InstreamData(
                    streamerName = videoData?.streamer?.name ?: "",
                    streamerId = videoData?.streamer?.uid ?: "",
                    categoryId = videoData?.game?.uid ?: "",
                    categoryName = videoData?.game?.name ?: ""
                )

            // The video already set up is not set up again: its live and replay layouts ask for
            // it anew (loadStreamState, loadVodDetails), which would reload it without end.
            videoData?.let { if (it.uid != currentVideo?.uid) setupVideo(it) }
            if (wasInteracting) adaptToOrientation(resources.configuration)
            // The audio-only switch is shown only for videos that allow audio-only mode.
            binding.playerView.findViewById<SwitchCompat>(R.id.onlyAudioSwitch)?.setVisibleOrGone(videoData?.audioOnlyModeEnabled == true)
            // The pre-roll check runs after setupVideo, so it sees the newly set currentVideo.
            VmaxInStreamAdHelper.maybeStartPreRollAd(currentVideo, TagIdHandler(this))

            // Asks for the playback data of currentVideo, which setupVideo may just have replaced.
            loadStreamUserData()
        }

        streamViewModel.streamer.observe(this) { streamer ->
            bindStreamerInfo(streamer)
            // The follow state may have come before the streamer it belongs to.
            updateFollowButton(isFollowing)
        }

        // Follows log a tracked JSON event with the follower_only_chat source, but only when tab
        // info exists; otherwise logFollowEvent runs with the streamer and video details.
        streamViewModel.streamerFollowState.observe(this) { (s, isFollowed) ->
            if (isFollowed) {

                // Only logged when tab info can provide the base event payload.
                val obj = EventHelper.getTabInfo()?.toJson()?.apply {
                    put("follow_mode", "follow")
                    put("streamer_name", s?.name)
                    put("streamer_id", s?.uid)
                    video?.streamer?.streamerType?.let { put("streamer_type", it.toInt()) }
                    video?.streamer?.streamerCategory?.let { put("streamer_category", it) }
                    put("follow_source_type", "follower_only_chat")
                    video?.let { put("video_id", it.uid) }
                }

                EventHelper.logTrackedJsonEvent(this, "follow_streamer", obj)
            } else EventHelper.logFollowEvent(
                context = this,
                follow = true,
                user = true,
                name = s?.name ?: "",
                id = s?.uid ?: "",
                video = true,
                isNotUnfollowPrompt = true,
                streamerType = video?.streamer?.streamerType?.toInt(),
                videoId = video?.uid ?: "",
                streamerCategory = video?.streamer?.streamerCategory
            )
        }

        // After a successful follow, the chat sends the message it was holding.
        streamViewModel.followSucceeded.observe(this) { isFollowing ->
            val fragment = chatFragment
            fragment?.sendPendingAutoMessage()
        }

        // An ended stream moves to the next live video, and so does a stream still live once
        // retryCount has reached retryLimit. The value is read with !!.
        streamViewModel
            .liveEndedState
            .observe(this) { isLiveEnded ->

                if (isLiveEnded!!) {
                    AlitaLogger.logDebug("HotReload", "Stream ended")
                    switchToNextLiveVideo()
                } else if (retryCount >= retryLimit) {
                    switchToNextLiveVideo()
                }
            }

        // Every suggestion replaces the queued video, including null, which clears the queue.
        streamViewModel.suggestedVideo.observe(this) { video ->
            AlitaLogger.logDebug(
                "HotReload",
                "next suggestion streamer name -> " + (video?.streamer?.name ?: "empty")
            )
            setNextVideo(video)
        }

        // A reward adds one to gold_earned, asks for a wallet reload and reloads the chat.
        streamViewModel.rewardSent.observe(this) {
            analyticsTracker.gold_earned++
            sharedViewModel.reloadWallet.postValue(true)
            chatFragment?.reloadChat()
        }

        // A toast message from the view model triggers a reload of the stream info; the text
        // itself is not shown here.
        streamViewModel.toastMessage.observe(this) {
            reloadStream()
        }

        // The like event is logged with the watch duration so far, then the icon follows the new
        // state; liked is read with !!.
        streamViewModel.likedState.observe(this) { liked ->
            video?.let {
                logVodLike(liked!!, it, analyticsTracker.videoWatchDuration)
            }

            val resId = if (liked!!) R.drawable.ic_like_fill_24dp else R.drawable.ic_like_border_white_24dp
            binding.videoInfoLayout.likeCountIcon.setImageResource(resId)
        }
        streamViewModel.currentPositionLiveData.observe(this) { position: Long? ->
            binding.videoInfoLayout.likeCountValue.text = position?.formatLong() ?: "0"
        }

        // Resets the follow button to its text state and shows the message, which must not be
        // null.
        streamViewModel.errorMessage.observe(this) { message ->
            binding.playerFollowButton.showTextState()
            showToast(message!!)
        }

        streamViewModel.likeErrorMessage.observe(this) {
            binding.videoInfoLayout.likeCountIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
            showToast(it!!)
        }

        // Only a successful report logs and shows the confirmation sheet; a missing title or
        // message becomes an empty string.
        streamViewModel.reportResult.observe(this) {
            if (it.first) {
                EventHelper.logReportVideo(this, it.second)
                showReportedSheet(
                    R.drawable.ic_thumb,
                    it.second.data?.title.orEmpty(),
                    it.second.data?.message.orEmpty()
                )
            }
        }

        // While loading, an open dialog layout is dismissed and the dialog flag is cleared.
        streamViewModel.loadingState.observe(this) { isLoading ->
            if (isLoading!!) {
                controlsView?.let {
                    dismissDialogLayout(it)
                    isDialogVisible = false
                }
            }
        }

        // DM notifications are dropped when the app cannot show notifications. A notification is
        // shared with the chat only while its gift container is closed, then shown over the player
        // and counted; congratulatory ones vibrate for 100 ms, nudges with the default vibration.
        chatViewModel.pendingNotification.observe(this) {
            if (!canShowNotifications() && it?.isDMNotification == true) {
                return@observe
            }
            val fragment = supportFragmentManager.findFragmentById(R.id.chatContainer)
            if (fragment is ChatFragment && !fragment.isGiftContainerShown) {
                sharedViewModel.latestNotification.postValue(it)
            }
            val info = StreamNotificationInfo(
                streamId = streamMetaData?.streamId,
                streamerName = streamMetaData?.streamerName,
                streamerUid = streamMetaData?.streamerUID,
                tags = streamMetaData?.tags,
                streamerCategory = streamMetaData?.categoryUid,
                streamerGame = streamMetaData?.categoryName
            )
            streamNotificationView.show(binding.notificationPlayerLayout, it, info)

            analyticsTracker.timesNotificationShown++

            when (StreamNotificationType.fromValue(it?.notificationType)) {
                StreamNotificationType.CONGRATULATORY -> {
                    vibrate(100)
                    analyticsTracker.timesCongratulatoryNotificationShown++
                }
                StreamNotificationType.NUDGE -> {
                    vibrate()
                    analyticsTracker.timesProgressNotificationShown++
                }
                else -> {}
            }
        }

        // Adds the quest notification counts reported by the chat to the running totals.
        chatViewModel.notificationEvent.observe(this) { trackers ->
            analyticsTracker.timesCongratulatoryNotificationReceived += trackers.timesQuestCongratulatoryNotificationReceived
            analyticsTracker.timesProgressNotificationReceived += trackers.timesQuestProgressNotificationReceived
            analyticsTracker.timesNotificationReceived += trackers.timesQuestNotificationReceived
        }

        // Trick-play data turns trickplay on, which hides the player actions during scrubs and
        // skips the final stats log in onDestroy.
        streamViewModel.trickPlayDataLiveData.observe(this) {
            analyticsTracker.trickplayEnabled = true
            val previewFrameLayout = binding.playerView.findViewById<FrameLayout>(R.id.previewFrameLayout)
            // The VOD and live bars are wired the same way, and either may be missing from the
            // layout. Preview positions go to streamViewModel.
            binding.playerView.findViewById<PreviewTimeBar>(R.id.exo_progress)?.let { progressBar ->
                progressBar.attachPreviewView(previewFrameLayout)
                progressBar.setPreviewLoader { currentPosition, _ ->
                    streamViewModel.updateCurrentPosition(currentPosition)
                }
            }

            binding.playerView.findViewById<PreviewTimeBar>(R.id.live_progress)?.let { progressBar ->
                progressBar.attachPreviewView(previewFrameLayout)
                progressBar.setPreviewLoader { currentPosition, _ ->
                    streamViewModel.updateCurrentPosition(currentPosition)
                }
            }
        }


        // Builds the sprite URL from the directory part of trickPlayUrl plus the sprite sheet
        // name: "a/b/sprites.json" with "sheet1.jpg" gives "a/b/sheet1.jpg". The crop takes x, y,
        // w and h, each 0 when missing.
        streamViewModel.contentsLiveData.observe(this) { contents: Contents? ->

            val imageView = binding.playerView.findViewById<ImageView>(R.id.imageView)

            val url =video?.trickPlayUrl?.substringBeforeLast("/") + "/"+ contents?.spriteSheetUrl

            Glide.with(imageView)
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .transform(
                    CropTransformation(
                        contents?.x ?: 0,
                        contents?.y ?: 0,
                        contents?.w ?: 0,
                        contents?.h ?: 0
                    )
                )
                .into(imageView)
        }

    }
    /**
     * Read-only alias of currentVideo.
     */
    val video: Video? get() = currentVideo

    private var isStreamEnded = false
    private var isPlayerPrepared = false
    private var lastSeekTime = 0L
    /**
     * Upper bound on full reloads after errors, read once from PlayerMaxRetryCount().
     */
    private val retryLimit: Int = PlayerMaxRetryCount()
    private var commentsBottomSheet: CommentsBottomSheetFragment? = null
    private var inStreamAdTagId: String? = null
    private var adPlacement: String? = null

    // Index of the player window: 0 is the live edge, 1 is the VOD window
    private var pageIdValue = 0
    private var liveMode = false
    private var isFollowedStreamer = false

    /**
     * Read on first use only, so a later rotation does not change getScreenWidth.
     */
    private val screenWidth: Lazy<Int> = lazy { resources.displayMetrics.widthPixels }
    /**
     * Checked once for each activity.
     */
    private val pipSupported: Lazy<Boolean> = lazy { packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) }
    private val audioModeSupported: Lazy<Boolean> = lazy { true }
    private val seekInterval: Lazy<Long> = lazy { 10_000L }
    /**
     * Read once; delay and getInterval() supply the initial bitrate estimate in setupPlayer, for
     * cellular and wifi connections respectively.
     */
    private val delay: Lazy<Long> = lazy(CellularBandwidthGetter)
    /**
     * Captures the duration at first access. getCachedDuration then keeps returning that value, 0
     * if there was no player at the time, even after the duration changes.
     */
    private val videoLength: Lazy<Long> = lazy { player?.duration ?: 0L }

    // Access-denied reloads of the live playlist before a full retry
    private val maxAccessRetries = 3
    /**
     * True while fewer than retryLimit error reloads have been made.
     */
    private fun isRetryAllowed() = retryCount < retryLimit
    private fun getInterval(): Long = WifiBandwidthGetter()
    private var seekPosition = 0L
    private var playbackStarted = false
    private var isRecommendationMode = false
    private var orientationLock = false


    /**
     * Current player position in ms, or null without a player.
     */
    val currentPosition get() = player?.currentPosition

    fun getCachedDuration(): Long {
        return videoLength.value
    }
    private var followBtnTriggered = false


    @SuppressLint("ClickableViewAccessibility")
    fun setupPlayerTouchListener() {
        binding.playerView.setOnTouchListener { view, event -> onPlayerTouch(view, event) }
    }

    /**
     * True for the moderator types that moderatorType.isModerator() accepts; it is logged as
     * modView for live videos.
     */
    fun isPlayerCategoryValid(): Boolean {
        return moderatorType.isModerator()
    }



    /**
     * Logs the visit to the player tab. When the audio service was already playing this same
     * stream, its uid is cleared and nothing is logged, so that one visit is skipped.
     */
    private fun reportStreamAnalytics() {
        if (AudioPlayBackService.streamUid == streamExtraInfo?.streamUID) {
            AudioPlayBackService.streamUid = null
            return
        }
        video?.let { currentVideo ->
            if (analyticsTracker.clickedVideoIndex != -1) {
                // A clicked card index sets the vertical position; an explicit source card
                // position then overrides both coordinates.
                getTabInfo()?.cardVPosition =
                    analyticsTracker.clickedVideoIndex
            }
            analyticsTracker.sourceCardPosition?.let {
                getTabInfo()?.cardVPosition = it.first
                getTabInfo()?.cardHPosition = it.second
            }
            val viewType = if (currentVideo.isLive()) AnalyticsScreen.PLAYER_LIVE
            else AnalyticsScreen.PLAYER_VOD

            val eventData = TabEventData(viewType)
            eventData.videoId = currentVideo.uid
            eventData.sessionId = sourceScreen
            eventData.streamerIdSecondary = currentVideo.streamer?.uid
            eventData.streamerName = currentVideo.getStreamerName()
            eventData.streamerType = currentVideo.streamer?.streamerType
            eventData.streamerCategory = currentVideo.streamer?.streamerCategory
            eventData.audioOnlyModeEnabled = currentVideo.audioOnlyModeEnabled
            eventData.isFollowed = isFollowedStreamer
            // The VOD type is set only for videos that are not live: a status equal to
            // VodType.VOD.value is a converted stream, anything else an uploaded video.
            if (!currentVideo.isLive()) {
                eventData.vodType =
                    if (currentVideo.status == VodType.VOD.value) "converted_from_stream"
                    else "uploaded"
            }
            if (currentVideo.isLive()) {
                eventData.modView = isPlayerCategoryValid()
            }
            eventData.categoryId = currentVideo.game?.uid
            eventData.categoryName = currentVideo.game?.name ?: null
            if (!currentVideo.tags.isNullOrEmpty()) {
                val array = JSONArray()
                currentVideo.tags?.let { tags ->
                    tags.forEach { tag -> array.put(tag) }
                }
                eventData.videoTags = array
            }
            analyticsTracker.sourceInfo?.let {
                eventData.ingredientName = it.ingredientName
                eventData.cardImpressions = it.cardImpressions
                eventData.sourceCardType = it.sourceCardType
                eventData.sectionName = it.sectionName
            }
            setReferrer(eventData.sectionName)
            // The visit counts as suggested whenever a suggestion source was recorded, and that
            // source is sent with it.
            val isSuggested = if (analyticsTracker.suggestedVideoSource != null) {
                eventData.suggestedVideoSource = analyticsTracker.suggestedVideoSource
                true
            } else {
                false
            }
            eventData.isSuggested = isSuggested
            logVisitTab(tabInfo = eventData)
        }
    }

    fun isAudioModeSupported() = audioModeSupported.value

    /**
     * Posts one play of the share animation after intervalInSec seconds under the
     * share_anim_profile key.
     */
    private fun playShareAnimation(intervalInSec: Int) {
        postTimedTask(intervalInSec, "share_anim_profile") {
            binding.videoInfoLayout.shareButton.playAnimation()
        }
    }

    fun setChatVisible(visible: Boolean) {
        chatVisible = visible
    }

    fun isPipSupported() = pipSupported.value

    /**
     * Does nothing when already in window 0. Otherwise it seeks to the live edge of window 0,
     * shows the live bar, hides the VOD bar, resumes playback and records that the live button was
     * used.
     */
    fun switchToLive() {
        if (pageIdValue != 0 || elapsedIntervals != 0) {
            pageIdValue = 0
            elapsedIntervals = 0
            chatVisible = true
            player?.seekToDefaultPosition(0)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.setGone()
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)?.setVisible()
            binding.playerView.findViewById<TextView>(R.id.exo_position)?.setGone()
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)
                ?.setVisibleOrGone(pageIdValue == 0 && liveMode)
            updateGoLiveIndicator(true)
            player?.playWhenReady = true
            analyticsTracker.usedLiveButton = true
        }
    }

    /**
     * With legacy sharing enabled, sharing is skipped for a streamer the user has blocked;
     * otherwise the sheet always opens. Both paths build the message inside a coroutine on the
     * main dispatcher.
     */
    fun shareVideo() {
        this.currentVideo?.let { currentVideo ->
            if (!RemoteConfig.isShareLegacyEnabled) {
                CoroutineScope(Dispatchers.Main).launch {
                    shareVideo(getAppConfig().shareMessage.playerShareMessage(currentVideo))
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    if (!isShareRestricted()) {
                        shareVideo(getAppConfig().shareMessage.playerShareMessage(currentVideo))
                    }
                }
            }
        }
    }

    fun getScreenWidth() = screenWidth.value.toInt()

    /**
     * seekTo with C.TIME_UNSET starts window 1 at its default position. If no window 1 exists,
     * seekTo throws after pageIdValue has already become 1 and before any bar changes.
     */
    private fun switchToVod() {
        try {
            if (pageIdValue != 1) pageIdValue = 1
            chatVisible = true
            player?.seekTo(pageIdValue, C.TIME_UNSET)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                ?.setVisibleOrGone(pageIdValue == 1)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
                ?.setVisibleOrGone(pageIdValue == 0)
            binding.playerView.findViewById<TextView>(R.id.exo_position)
                ?.setVisibleOrGone(pageIdValue == 1 || liveMode)
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setVisibleOrGone(
                pageIdValue == 0 && liveMode
            )
            updateGoLiveIndicator(false)
        } catch (e: IllegalSeekPositionException) {
            e.printStackTrace()
        }
    }

    /**
     * The confirming callback calls followStreamer, the same request used to follow; the other two
     * callbacks only log with the current isFollowedStreamer flag.
     */
    private fun showUnfollowDialog(
        streamerUid: String,
        streamerName: String
    ) {

        // The streamer in the logged events comes from the last follow-state pair, not from the
        // arguments.
        val streamer = streamViewModel.streamerFollowState.value?.first

        dialogLayout = showAlert(
            title = String.format(getStringRes(R.string.unfollow_user), streamerName),
            desc = getStringRes(R.string.sure_you_want_to_unfollow),
            nText = getStringRes(R.string.unfollow_caps),
            pText = getStringRes(R.string.cancel_caps),
            cancellable = true,
            alertDialogClickListener = object : ScreenActionListener {
                override fun onStartRequested() {
                    streamViewModel.followStreamer(streamerUid)
                }

                override fun onFinishRequested() {
                    logFollowEvent(
                        follow = isFollowedStreamer,
                        user = true,
                        name = streamer?.name ?: "",
                        id = streamer?.uid ?: "",
                        isNotUnfollowPrompt = false,
                        video = false,
                        streamerType = video?.streamer?.streamerType,
                        videoId = video?.uid ?: "",
                        streamerCategory = video?.streamer?.streamerCategory
                    )
                }

                override fun onPrimaryAction() {
                    logFollowEvent(
                        follow = isFollowedStreamer,
                        user = true,
                        name = streamer?.name ?: "",
                        id = streamer?.uid ?: "",
                        isNotUnfollowPrompt = false,
                        video = false,
                        streamerType = video?.streamer?.streamerType,
                        videoId = video?.uid ?: "",
                        streamerCategory = video?.streamer?.streamerCategory
                    )
                }
            },
            pTextColor = getColorRes(R.color.warning_red)
        )
    }





    /**
     * A mid-roll request resets the content-watched count that incrementContentWatched raises each
     * watched second; every request is logged.
     */
    override fun onAdRequested() {
        if (adPlacement == "mid_roll")
            VmaxInStreamAdHelper.resetContentWatched()
        InStreamAdAnalytics.sendLoadAdEvent()
    }

    fun getDelay() = delay.value

    /**
     * In fullscreen, VODs and window 1 pause, while the live window is only muted, so the live
     * edge keeps moving; outside fullscreen, playback is muted.
     */
    private fun pauseForBackground() {
        if (isFullscreen) {
            if (video?.isLive() == false) {
                player?.setPlayWhenReady(false)
            } else if (pageIdValue == 0)
                player?.volume = 0f
            else player?.setPlayWhenReady(false)
        } else player?.volume = 0f
    }

    /**
     * Opens only while the screen is in front and not finishing. The sheet receives the media
     * container's height and the analytics data, with the VOD type worked out as in
     * reportStreamAnalytics.
     */
    fun openCommentsSheet(
        parentCommentUid: String?,
        isEditMode: Boolean,
        isDeepLink: Boolean,
        isReplyDeeplink: Boolean
    ) {
        if (!isFinishing && isInForeground()) {
            binding.videoInfoLayout.commentCta.context?.vibrate()
            val height = binding.mediaContainer.height
            val analyticsMetaData = CommentBundle.AnalyticsMetaData(
                video?.uid,
                video?.streamer?.name ?: "",
                video?.streamer?.uid ?: "",
                if (video?.status == VodType.VOD.value) "converted_from_stream" else "uploaded",
                video?.streamer?.streamerCategory,
                video?.streamer?.streamerType,
                video?.game?.name ?: "",
                video?.game?.uid ?: ""
            )
            commentsBottomSheet = CommentsBottomSheetFragment.newInstance(
                CommentBundle(
                    streamUid ?: "",
                    parentCommentUid,
                    streamMetaData,
                    isEditMode,
                    height,
                    isDeepLink,
                    isReplyDeeplink,
                    analyticsMetaData
                )
            )
            commentsBottomSheet?.setHostListener(this)
            commentsBottomSheet?.show(supportFragmentManager, "CommentsBottomSheetFragment")
        }
    }

    fun getSeekInterval() = seekInterval.value

    /**
     * Hands a deep link from a child screen to DeepLinkHandler as a parsed URI.
     */
    override fun onDeepLink(deepLink: String) {
        DeepLinkHandler(this).handleUriWithData(
            Uri.parse(deepLink)
        )
    }

    fun getScaleGestureDetector(): ScaleGestureDetector = scaleDetector

    /**
     * Records the mid-roll as the current ad, applies the video's custom data and renders it into
     * adContainer; a null tag renders with an empty string.
     */
    fun loadMidRollAd(tagID: String?) {
        inStreamAdTagId = tagID
        adPlacement = "mid_roll"
        InStreamAdAnalytics.setCurrentAd(
            InStreamAdEventProperty.createInStreamAdEventProperty(tagID, "mid_roll", video)
        )
        VmaxInStreamAdHelper.applyCustomData(video)
        VmaxInStreamAdHelper.renderInStreamAd(tagID.orEmpty(), binding.adContainer, this)
    }

    /**
     * Logs the banner load with the player source.
     */
    override fun onBannerRequested(tagID: String) {
        InStreamAdAnalytics.sendLoadAd(
            BannerAdEventProperty(
                adType = "banner_ad",
                eventSource = AdSource.PLAYER.value,
                adId = tagID
            )
        )
    }

    /**
     * Starts the countdown only if autoplay is on, a next video is queued and playback has ended.
     */
    fun checkAutoPlayNext() {
        if (getAppStore().playerAutoplayEnabled.get(true) && nextVideo != null) {
            if (player?.playbackState == Player.STATE_ENDED) {
                startAutoPlayCountdown()
            }
        }
    }

    private var isOverlayVisible: Boolean = false
    private var isMinimized: Boolean = false
    private var iapController: IapFragment? = null

    val streamViewModel: PlayerViewModel by viewModels()
    private val chatViewModel: PlayerSharedViewModel by viewModels()
    private val chatMessages = arrayListOf<MessageResponse>()
    val fullscreenPrefs = PlaybackMetrics()
    private val adCounter = PlayerStats()
    private val liveChatConfig: LiveChatConfig by lazy { LiveChatConfig() }
    private val streamNotificationView: StreamNotificationView by lazy { StreamNotificationView(this, this) }



    /**
     * Needs a logged-in user and a non-null streamUid, both read with !!. A click from outside the
     * chat also logs Mod_button_clicked. The sheet opens only while the screen is in front, and
     * the transition animation is turned off.
     */
    fun showModeratorSheet(
        isChat: Boolean,
        isShowModLogsOn: Boolean,
        messageResponse: MessageResponse,
    ) {
        val data = ChatData(messageResponse)
        val streamer = streamViewModel.streamer.value
        val streamerId = streamer?.uid ?: ""
        val streamerName = streamer?.name ?: ""
        val moderatorId = app.util.getUser()?.uid!!
        val moderatorName = app.util.getUser()?.username ?: ""
        val videoId = streamUid!!
        val streamerCategory = currentVideo?.streamer?.streamerCategory
        val categoryName = currentVideo?.game?.name ?: ""
        // Permission level for the sheet: 10, 20, 30 or -1, as getChatPermissionLevel works it
        // out.
        val chatTabIndex = getChatPermissionLevel()

        val moderatorMetaData =
            ChatModeratorMetaData(
                streamerId,
                streamerName,
                moderatorId,
                moderatorName,
                videoId,
                streamerCategory,
                categoryName,
                chatTabIndex
            )

        if (!isChat)
            EventHelper.logTrackedEvent(
                this,
                "Mod_button_clicked",
                Property("Streamer_id", streamViewModel.streamer.value?.uid ?: "")
                    .add("Streamer_username", streamViewModel.streamer.value?.name ?: "")
                    .add("Mod_id", app.util.getUser()?.uid ?: "")
                    .add("Username", app.util.getUser()?.username ?: "")
                    .add("Video_id", streamUid!!)
                    .add(
                        "Streamer_category",
                        currentVideo?.streamer?.streamerCategory ?: ""
                    )
                    .add("Category_name", currentVideo?.game?.name ?: "")
            )

        if (!isFinishing && isInForeground()) {
            moderatorSheet =
                ChatModeratorSheet.newInstance(isChat, isShowModLogsOn, data, moderatorMetaData)
            moderatorSheet?.show(supportFragmentManager, "moderator sheet")
        }
        overridePendingTransition(0, 0)
    }


    fun switchToNextLiveVideo() {
        AlitaLogger.logDebug("HotReload", "Changing Video on Live end")
        // With no queued video this does nothing. A follow-up live stream from the same streamer
        // loads straight away and keeps the current chat messages. Anything else goes through the
        // visible countdown, unless the live suggestions that VIEW MORE opened are showing.
        pendingVideo?.let { next ->
            if (next.streamer?.uid == liveStreamerUid && next.isLive()) {
                // The current chat messages are copied before loading, so they stay available
                // through getChatMessages.
                chatFragment?.let { chatMessages.addAll(it.getMessages()) }
                loadVideo(next)
            } else if (!isLiveSuggestionsVisible()) {
                AlitaLogger.logDebug(
                    "HotReload",
                    "startNextLiveVideoAfterTimer"
                )
                startNextVideoCountdown()
            }
        }
    }

    /**
     * Grid position from a two-column index: index 5 gives row 5/2+1 = 3 and column 5%2+1 = 2.
     */
    fun playSuggestedVideo(video: Video, index: Int) {
        analyticsTracker.sourceCardPosition = Pair(index/2 + 1, index%2 + 1)
        loadVideo(video)
    }

     /**
      * Stores the tag and the placement first, so the ad analytics and the later impression
      * tracking refer to this pre-roll.
      */
     fun showPreRollAd(tagID: String) {
         adTag = tagID
         adPlacement = "pre_roll"

         VmaxInStreamAdHelper.apply {
             applyCustomData(currentVideo)
             InStreamAdAnalytics.setCurrentAd(InStreamAdEventProperty.createInStreamAdEventProperty(adTag, adPlacement, currentVideo))
             renderInStreamAd(tagID, binding.adContainer, this@PlayerActivity)
         }
     }


    /**
     * Landscape draws edge to edge and hides the system bars, which come back briefly on a swipe;
     * portrait shows them again.
     */
    private fun applyOrientationUi(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Player goes full screen
            WindowCompat.setDecorFitsSystemWindows(window, false)

            WindowInsetsControllerCompat(window, binding.playerRootView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            WindowInsetsControllerCompat(window, binding.playerRootView).let { controller ->
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }



    /**
     * Also tells the suggested-videos fragment whether autoplay has a target.
     */
    fun setNextVideo(video: Video?) {
        pendingVideo = video
        liveSession?.setAutoPlayAvailable(video != null)
    }

    /**
     * Fullscreen, landscape, an open leaderboard or an open gift container each disables the gacha
     * feature at once; otherwise it is enabled only when no overlay, in-stream view, ready flag or
     * chat panel is showing.
     */
    fun refreshPlayerLayout(caller: String) {
        // The gacha feature is enabled only when none of the blocking states is set
        if (fullscreen || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isCastActive || (chatFragment?.isGiftContainerShown() == true)) {
            disableGachaFeature()
            return
        }

        if (isOverlayVisible || inStreamVisible || isPlayerReady || isChatVisible) {
            disableGachaFeature()
        } else {
            enableGachaFeature()
        }

    }

    /**
     * Picks the layout for the new orientation, then applies the matching system-bar handling.
     */
    private fun adaptToOrientation(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adaptToLandscape()
        } else {
            adaptToPortrait()
        }
        applyOrientationUi(config)
        // Without chat fetching in landscape, the chat is told whether the player is in portrait
        if (liveChatConfig.shouldFetchChatInLandscape == false)
            chatViewModel.playerVisible.postValue(isControllerVisible)
    }


    /**
     * Records the card index and the suggested_video_card source before loading.
     */
    fun playRecommendedVideo(video: Video, index: Int) {
        analyticsTracker.suggestedVideoSource = "suggested_video_card"
        analyticsTracker.clickedVideoIndex = index
        loadVideo(video)
    }

    /** Hides the comment container and shows the suggested videos container
     *  and the VOD actions.
     *  */
    fun hideSecondaryPanels() {
        binding.commentContainer.setGone()
        binding.suggestedVideoContainer.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()
    }

    /**
     * Logs a banner impression with the player source name.
     */
    override fun onBannerRendered(tagID: String) {
        InStreamAdAnalytics.sendImpressionAd(
            BannerAdEventProperty(
                "banner_ad",
                AdSource.PLAYER.sourceName,
                adId = tagID
            )
        )
    }


    /**
     * Returns early when the landscape layout is already in place, since isControllerVisible is
     * false there. Open sheets and the IAP panel are closed, the media container fills the screen
     * and the details below it are hidden.
     */
    private fun adaptToLandscape() {
        if (!isControllerVisible) return
        if (isBottomSheetVisible()) dismissBottomSheet()
        bottomSheet?.let {
            if (it.isVisible) it.dismiss()
        }
        liveSuggestionsSheet?.let {
            if (it.isVisible) it.dismiss()
        }

        if (binding.playerIapContainer.isVisible) {
            iapController?.onBackPressed()
        }

        refreshPlayerLayout("PlayerActivity adaptToLandscape")
        isControllerVisible = false
        fullscreenPrefs.isInPortrait = false
        adCounter.isInPortrait = false


        // MATCH_PARENT in both directions lets the player take the whole window.
        binding.mediaContainer.layoutParams = (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

        updatePipButtons()
        scheduleHideSystemUi()


        binding.playerView.requestLayout()
        binding.playerDetailLayout.setGone()
        binding.playerRootView.requestLayout()
        val view=binding.playerView.findViewById<ImageButton>(R.id.minMaxToggle)
        view?.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp)
    }


    /**
     * Only one share sheet is shown at a time, found by its tag. The live flag is !canSeek, and
     * the sheet opens only while the screen is in front.
     */
    private fun shareVideo(messageToBeSent: String?) {
        if (supportFragmentManager.findFragmentByTag("share sheet") == null) {
            val property = Property(
                "type",
                if (currentVideo?.isLive() == true) "stream" else "vod"
            )
                .add(
                    "source_name",
                    getTabInfo()?.getDisplayTabName() ?: ""
                )
                .add("video_id", currentVideo?.uid ?: "")
                .add(
                    "category_id",
                    currentVideo?.game?.uid ?: ""
                )
                .add(
                    "category_name",
                    currentVideo?.game?.name ?: ""
                )
                .add(
                    "streamer_name",
                    currentVideo?.streamer?.name ?: ""
                )
                .add(
                    "streamer_id",
                    currentVideo?.streamer?.uid ?: ""
                )
            bottomSheet = ShareBottomSheet.newInstance(
                currentVideo?.thumbnail,
                streamMetaData?.streamerName,
                streamMetaData?.streamerAvatar,
                currentVideo?.streamTitle,
                messageToBeSent,
                isSqaure = false,
                isLive = !canSeek
            )
            bottomSheet?.setEventData("share", property)
            if (!isFinishing && isInForeground()) {
                bottomSheet?.show(
                    supportFragmentManager,
                    "share sheet"
                )
            }
        }
    }





    /**
     * Counts down to the next live video: the start comes from remote config, with 0 replaced by
     * 5, and pendingVideo must be set because it is read with !!. Each second without an ad lowers
     * the count; at 0 the card hides and the queued video loads, so with 5 it loads on the fifth
     * ad-free tick.
     */
    @SuppressLint("SetTextI18n")
    private fun startNextVideoCountdown() {
        var timerCount = FirebaseRemoteConfig.getInstance().getLong("auto_play_live_seconds").toInt()
        if (timerCount == 0) {
            timerCount = 5
        }
        binding.playerView.hideController()
        binding.nextVideoLayout.nextVideoCard.root.setVisible()
        binding.nextVideoLayout.liveTimer.text =
            SpannableStringBuilder("${getStringRes(R.string.up_next_in)}").append(
                SpannableString(timerCount.toString()).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
                })
        nextVideoViewHolder.bind(pendingVideo!!, -1)
        postTimedTaskSeconds(1, "liveAutoPlayTimer") {
            // Clearing the queue during the countdown stops it and hides the card.
            if (pendingVideo == null) {
                cancel()
                binding.nextVideoLayout.nextVideoCard.root.setGone()
                return@postTimedTaskSeconds
            }
            // Seconds spent while an ad plays do not count.
            if (!isAdPlaying)
                timerCount--
            if (timerCount == 0) {
                cancel()
                binding.nextVideoLayout.nextVideoCard.root.setGone()
                if (!isFinishing && isAutoPlayEnabled && pendingVideo!=null) {
                    analyticsTracker.suggestedVideoSource = "stream_autoplay"
                    analyticsTracker.sourceCardPosition = null
                    pendingVideo?.let{ nextVideo ->
                        loadVideo(nextVideo)
                    }
                }

            } else {
                binding.nextVideoLayout.liveTimer.text = SpannableStringBuilder("${getStringRes(R.string.up_next_in)}").append(SpannableString(timerCount.toString()).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
                    })
            }
        }
    }

    /**
     * Returns early when the portrait layout is already in place. Otherwise the container gets 160
     * dp when canEnterPip is set, else playerHeight, and the details come back.
     */
    private fun adaptToPortrait() {
        if (isControllerVisible) return
        isControllerVisible = true

        fullscreenPrefs.isInPortrait = true
        adCounter.isInPortrait = true

        binding.mediaContainer.layoutParams = (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = if (canEnterPip) dpToPx(160) else playerHeight
            }

        binding.playerDetailLayout.setVisible()
        updatePipButtons()

        val chatFrag = supportFragmentManager.findFragmentByTag(
            ChatFragment::class.java.simpleName
        ) as? ChatFragment

        // The layout is left as it is while a ZenleNo session is active.
        if (chatFrag?.isZenleNoActive() != true) {
            refreshPlayerLayout("PlayerActivity adaptToPortrait")
        }
        binding.playerView.requestLayout()
        binding.playerRootView.requestLayout()
        val view=binding.playerView.findViewById<ImageButton>(R.id.minMaxToggle)
        view?.setImageResource(R.drawable.ic_fullscreen_white_24dp)
    }

    /**
     * True while in picture-in-picture, as onPictureInPictureModeChanged sets it; onStop finishes
     * the screen while it holds.
     */
    var fullscreen = false
    var isBackgroundAudio = false
    var playerBottomSheet: BottomSheetDialogFragment? = null
    var isInPipMode = false
    var rewindUrl: String? = null
    private var chatVisible = false
    private var inStreamVisible = false
    var liveSuggestionsSheet: LiveSuggestedVideoFragment? = null
    var playerDialog: DialogFragment? = null
    var blockJob: Job? = null
    /**
     * Returns nextVideoViewHolder, created on first use.
     */
    val streamViewModelLazy: Lazy<VideoViewHolder> = lazy { nextVideoViewHolder }
    /**
     * Interval that sendWatchInterval compares with the watched duration; a value of zero or less
     * turns interval events off.
     */
    val autoPlayDelayMillisLazy: Lazy<Long> = lazy(WatchEventFreq)

    fun showFollowChatSheet() {
        // The tag marks the follow-to-chat sheet so its dismissal can be recognised.
        followToChatView.tag = 1629
        // The callback removes itself after logging, so the dismissal is logged at most once per
        // showing.
        setBottomSheetDismissCallback(object : TagSelectionListener {
            override fun onTagSelected(tag: Int) {
                if (tag == 1629) {
                    EventHelper.logJsonEvent(
                        this@PlayerActivity,
                        "follower_only_chat_prompt_dismissed",
                        EventHelper.getTabInfo()?.toJson()?.apply {
                            put("streamer_name", streamMetaData?.streamerName ?: "")
                            put("streamer_id", streamMetaData?.streamerUID)
                            put("streamer_type", streamMetaData?.streamerType ?: "")
                            put("follow_source_type", "page")
                            put("video_id", streamMetaData?.streamId ?: "")
                        }
                    )
                    setBottomSheetDismissCallback(null)
                }
            }
        })
        showBottomSheet(followToChatView)
    }

    /**
     * Counts down to the next VOD: the start comes from remote config, with 0 replaced by 5. Each
     * tick gives up if the queue is empty, autoplay was switched off or the player left
     * STATE_ENDED; with 5, the video loads on the fifth tick.
     */
    @SuppressLint("SetTextI18n")
    fun startAutoPlayCountdown() {
        var count = FirebaseRemoteConfig.getInstance().getLong("auto_play_vod_seconds").toInt()

        if (count == 0) {
            count = 5
        }

        getBinding().playerView.hideController()
        getBinding().autoPlayTimer.visible()
        getBinding().autoPlayTimer.text = String.format(getStringRes(R.string.next_video_in), count)
        postTimedTaskSeconds(1, "autoPlayTimer") {
            val isAutoPlayOn = getAppStore().playerAutoplayEnabled.get(true)
            if (pendingVideo == null || !isAutoPlayOn || exoPlayer?.playbackState != Player.STATE_ENDED) {
                cancel()
                getBinding().autoPlayTimer.gone()
                return@postTimedTaskSeconds
            }

            count--
            if (count == 0) {
                cancel()
                getBinding().autoPlayTimer.gone()
                if (!isFinishing && isAutoPlayEnabled && pendingVideo != null) {
                    analyticsTracker.suggestedVideoSource = "vod_autoplay"
                    analyticsTracker.clickedVideoIndex = -1
                    pendingVideo?.let { loadVideo(it) }
                }
            } else {
                getBinding().autoPlayTimer.text =
                    String.format(getStringRes(R.string.next_video_in), count)
            }
        }
    }

    /**
     * Only one block runs at a time: the previous job is cancelled, and the new one is created
     * lazily, so blockJob is assigned before the block starts and the block can use blockJob as a
     * parent.
     */
    fun runCancellableBlock(block: () -> Unit) {
        blockJob?.cancel()
        blockJob = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) { block() }
        blockJob?.start()
    }

    fun getAutoPlayDelayMillis(): Long = autoPlayDelayMillisLazy.value

    /**
     * The sheet height is the detail view's height less 50 dp; without a current video, nothing
     * opens.
     */
    fun showLiveSuggestions(canShowCta: Boolean) {
        val video = currentVideo ?: return
        liveSuggestionsSheet = LiveSuggestedVideoFragment.newInstance(
            video,
            getBinding().playerDetailView.getHeight() - 50.dpToPx(),
            canShowCta
        )
        liveSuggestionsSheet?.show(supportFragmentManager, "liveSuggestions")
    }

    /**
     * Logs a banner error with its code, description and title.
     */
    override fun onBannerError(
        tagID: String,
        errorCode: Int?,
        errorDescription: String?,
        errorTitle: String?
    ) {
        val property = BannerAdEventProperty(
            "banner_ad",
            AdSource.PLAYER.value,
            errorDescription = errorDescription,
            errorTitle = errorTitle,
            errorCode = errorCode,
            adId = tagID
        )
        with(InStreamAdAnalytics) { sendErrorAd(property) }
    }

    /**
     * True only for a visible inline comment panel on a non-live video outside fullscreen.
     */
    fun canShowCommentsPanel() =
        getBinding().commentContainer.isVisible && currentVideo?.isLive() == false && !fullscreen

    fun isChatVisible() = chatVisible

    /**
     * Replaces the reply container's content and shows it; a null fragment does nothing.
     */
    fun showCommentReplyFragment(commentFragment: CommentFragment?) {
        commentFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.commentReplyContainer, it)
                .commit()
            getBinding().commentReplyLayout.visible()
        }
    }

    /**
     * Requests landscape from portrait and portrait otherwise; the rotation then reaches
     * onConfigurationChanged.
     */
    fun toggleOrientation() {
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Posted to the media container, so updatePlayerHeight runs after the current layout pass.
     */
    fun scheduleStatsRefresh() {
        getBinding().mediaContainer.post { updatePlayerHeight() }
    }

    fun getStreamViewModel(): VideoViewHolder = streamViewModelLazy.value

    /**
     * Stores the URLs and rebuilds the player with them.
     */
    fun onStreamPlaybackLoaded(streamPlayBack: StreamPlayBack) {
        playbackUrl = streamPlayBack.playbackUrl
        rewindUrl = streamPlayBack.rewindUrl
        ExoPlayerConfig.refreshRequestHeaders()
        refreshState()
    }

    /**
     * Ticks once per second, only when analytics are enabled and no tracker job is active. Seconds
     * count only while ready, playing and no ad is shown. A live video reports watch time once at
     * the live threshold and sends a reward each time the reward threshold is reached; a threshold
     * of -1 turns either off. A VOD reports once at its threshold and stops.
     */
    fun startWatchTimeTracker(video: Video) {
        if (!analytics.enabled)
            return

        val tracker = getJobs()["tracker"]
        if (tracker != null && tracker.isActive)
            return

        postTimedTaskSeconds(1, "tracker") {
            if (exoPlayer?.playbackState == Player.STATE_READY &&
                exoPlayer?.playWhenReady == true
            ) {
                if (getBinding().adContainer.isNotVisible) {
                    watchedSeconds += 1
                    if (video.status == VodType.LIVE.value) {
                        if (analytics.watchTimeForLiveInSeconds != -1 &&
                            watchedSeconds >= analytics.watchTimeForLiveInSeconds &&
                            !isLiveStream
                        ) {
                            streamViewModel.reportLiveWatchTime(video.uid)
                            isLiveStream = true
                            if (analytics.rewardTimeForLiveInSeconds == -1)
                                cancelDelayedTask("tracker")
                        }

                        if (analytics.rewardTimeForLiveInSeconds != -1 &&
                            watchedSeconds >= analytics.rewardTimeForLiveInSeconds
                        ) {
                            // With a reward time of 300 s, the reward goes out at second 300, the
                            // count returns to 0, and the next reward follows 300 s later.
                            streamViewModel.sendLiveReward(
                                video.uid,
                                video.streamer?.uid ?: "",
                                isAudioOnly
                            )
                            watchedSeconds = 0
                        }
                    } else {
                        if (watchedSeconds >= analytics.watchTimeForVODInSeconds) {
                            streamViewModel.reportVodWatchTime(video.uid)
                            cancelDelayedTask("tracker")
                        }
                    }
                }
            }

            // With player stats enabled, the debug text shows the duration, the buffered duration
            // and the position every second.
            if (RemoteConfig.isPlayerStatsEnabled) {
                val information = "Total duration of Manifest -> ${exoPlayer?.duration}" +
                        ", Total buffered duration -> ${exoPlayer?.totalBufferedDuration}" +
                        ", Current Position -> ${exoPlayer?.currentPosition}"
                getBinding().debugView.text = information
            }
        }

        getBinding().playerStatsLayout.setVisibleOrGone(RemoteConfig.isPlayerStatsEnabled)
    }

    /**
     * Closes the sheets, then enters picture-in-picture on API 26+ devices that support it;
     * elsewhere nothing else happens. The window's aspect ratio and source rect come from the
     * media container.
     */
    fun enterPictureInPicture() {
        playerBottomSheet?.dismiss()
        dismissLiveSuggestions()
        dismissSheets()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            try {
                // The key uses integer division, so 1080 by 607 is stored as 1; a zero height
                // throws ArithmeticException here, which leads to onBackPressed.
                FirebaseCrashlytics.getInstance()
                    .setCustomKey(
                        "Pip_aspect_ratio",
                        "${getBinding().mediaContainer.width / getBinding().mediaContainer.height}"
                    )

                val aspectRatio = Rational(
                    getBinding().mediaContainer.width,
                    getBinding().mediaContainer.height
                )
                val sourceRectHint = Rect()
                getBinding().mediaContainer.getGlobalVisibleRect(sourceRectHint)

                val actions: MutableList<RemoteAction> = ArrayList()
                val pendingIntentFlags =
                    if (Util.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                val iconAudio =
                    Icon.createWithResource(this, R.drawable.ic_headset)
                val title = getStringRes(R.string.audio)
                val contentDescription = getString(R.string.audio_only_stream)
                // The audio action sends the go_background broadcast inside this package, and
                // backgroundReceiver turns it into audio-only playback; the action is offered only
                // when the video allows audio-only mode.
                val followIntent = Intent("go_background").apply {
                    setPackage(packageName)
                }
                val pendingIntent =
                    PendingIntent.getBroadcast(this, 0, followIntent, pendingIntentFlags)
                val audioOnly = RemoteAction(
                    iconAudio, title, contentDescription, pendingIntent
                )
                if (currentVideo?.audioOnlyModeEnabled == true) {
                    actions.add(audioOnly)
                }
                enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .setSourceRectHint(sourceRectHint)
                        .setActions(actions)
                        .build()
                )
                // Set only after the request returns without throwing.
                isInPipMode = true
            } catch (ise: IllegalStateException) {
                // A rejected request or a failed ratio closes the screen through onBackPressed; an
                // illegal argument is only printed.
                onBackPressed()
            } catch (ise: IllegalArgumentException) {
                ise.printStackTrace()
            } catch (ise: ArithmeticException) {
                onBackPressed()
            } catch (ex: Exception) {
                onBackPressed()
            }
        }
    }

    private var adController: CommentsBottomSheetFragment? = null

    var isAudioOnly2: Boolean = false
    private var leaderboardFragment: LeaderboardWebFragment? = null
    private var dmChatFragment: DMFragment? = null
    var elapsedTimeMillis: Int = 0

    /**
     * chatMaxRetry and maxAdRetry are both 0, so restoreChatPosition acts only while the watch
     * duration is still 0.
     */
    private val chatMaxRetry: Int = 0

    private val maxAdRetry: Int = 0

    /**
     * Passed to the chat's countdown animation by restoreChatPosition.
     */
    private val livePageIndex: Int = -1

    // Seconds between two plays of the share button's animation.
    private val shareAnimInterval: Int = 600

    /**
     * Used as the play-when-ready value of each new player.
     */
    private var isActive: Boolean = true

    val chatController: PlaybackMetrics = PlaybackMetrics()

    private val watchTimeTracker: PlayerStats = PlayerStats()
    /**
     * analyticsTracker is the PlaybackAnalytics object itself, so its values carry over from one
     * video or activity to the next unless assigned again, as loadVideo, resetPlayerState and
     * setupVideo do.
     */
    val analyticsTracker: PlaybackAnalytics = PlaybackAnalytics
    /**
     * Writes live player stats into debugTextView; setupPlayer stops the old helper and starts a
     * new one only when player stats are enabled.
     */
    private var debugTextHelper: DebugTextViewHelper? = null

    /**
     * Builds and starts a new player for playbackUrl, and returns at once when that is null. It
     * sets the bandwidth estimate, an error policy, the main HLS playlist and, with
     * pendingStreamId set, a second one, then seeks to window elapsedIntervals at lastPositionMs
     * and installs the state, error and format listeners.
     */
    fun setupPlayer() {
        val url = playbackUrl ?: return
        analyticsTracker.lastTimestampMs = now()

        binding.playerProgress.setVisibleOrGone(true)

        // The first bitrate estimate comes from getInterval() on wifi and from getDelay()
        // otherwise.
        bandwidthMeter = DefaultBandwidthMeter.Builder(this)
            .setInitialBitrateEstimate(if (app.util.isWifiConnection()) getInterval() else getDelay()).build()

        val factory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(this, factory)

        AlitaLogger.logDebug("PlayerActivity", "player new instance 639")
        // The old instance is released before the new one is built.
        player?.release()

        val loadErrorHandlingPolicy: DefaultLoadErrorHandlingPolicy =
            object : DefaultLoadErrorHandlingPolicy() {
                // Reads the error code from the XML body of a rejected HTTP response. Every path
                // returns a 2000 ms delay; the code only decides what extra work runs. Errors
                // without such a body leave errorReason null and only get the delay.
                override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                    val errorReason: String?
                    try {
                        val factory = DocumentBuilderFactory.newInstance()
                        try {
                            // Doctype declarations are refused where the parser supports that, and
                            // entity references are not expanded.
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                        } catch (exception: ParserConfigurationException) {
                            // Feature not supported by this parser; entity expansion stays disabled below.
                        }
                        factory.isExpandEntityReferences = false
                        val docBuilder = factory.newDocumentBuilder()
                        val httpDataSourceException =
                            loadErrorInfo.exception as? HttpDataSource.InvalidResponseCodeException
                        val errorStream =
                            httpDataSourceException?.responseBody?.let { ByteArrayInputStream(it) }

                        val doc = errorStream?.let { docBuilder.parse(it) }
                        val rootElement = doc?.documentElement
                        rootElement?.normalize()

                        // Get the error code of error response.
                        errorReason =
                            rootElement?.getElementsByTagName("Code")?.item(0)?.childNodes?.item(0)?.nodeValue
                        // errorReason is the text of the first Code element, or null when there is
                        // none.
                        AlitaLogger.logDebug("ExoPlayerUtil", "Error Reason -> $errorReason")
                    } catch (exception: SAXException) {
                        // A body that does not parse just retries after 2000 ms.
                        return 2000
                    } catch (exception: IOException) {
                        return 2000
                    }

                    if (errorReason == "AccessDenied") {
                        /*
                       Possible reasons for AccessDenied in live HLS feed
                        1. Underlying chunks are not yet ready, try again until it is ready
                        2. Playlist has changed, refresh the playlist.m3u8
                        3. URL has expired
                        */
                        if (!streamViewModel.isLoadingPlayBack &&
                            app.util.enabled &&
                            lastPosition <= maxAccessRetries
                        ) {
                            // While lastPosition is 0 to 3, each AccessDenied asks for trick-play
                            // data again and adds one, so four such attempts happen. The fifth, or
                            // any attempt while a playback load is running or app.util.enabled is
                            // false, resets the state and reloads the player if retries remain.
                            currentVideo?.uid?.let {
                                streamViewModel.fetchTrickPlayData(it, currentVideo?.isLive() == true)
                            }

                            ++lastPosition
                        } else {
                            if (isRetryAllowed()) {
                                launch {
                                    resetPlayerState()
                                    reloadPlayer()
                                }
                            }
                        }
                    } else if (errorReason == "MissingKey" &&
                        isRetryAllowed()
                    ) {
                        // A MissingKey response reloads the player while retries remain; the state
                        // is not reset first.
                        launch {
                            reloadPlayer()
                        }
                    }
                    return 2000
                }
            }

        val dataSourceFactory = ExoPlayerConfig.getDataSourceFactory(this)

        val defaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // Chunkless preparation is allowed, and the live target offset is 8000 ms behind the edge.
        // The error policy above applies to this source.
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .createMediaSource(
                MediaItem.Builder().setUri(Uri.parse(url))
                    .setLiveConfiguration(
                        MediaItem.LiveConfiguration.Builder()
                            .setTargetOffsetMs(8000L)
                            .build()
                    )
                    .build()
            )

        val loadControl = ExoPlayerConfig.createLoadControl()

        // Seek back and seek forward move 10000 ms, the steps used by the rewind and forward
        // buttons.
        player =
            ExoPlayer.Builder(this, ExoPlayerConfig.createRenderersFactory(this))
                .setMediaSourceFactory(defaultMediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter!!)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .build()

        // Data saver caps the video size at the remote-config limits and labels the quality
        // data_saver in all three trackers.
        if (getUserStore().dataSaverMode.get(false)) {
            val streamSettingsConfig = RemoteConfig.streamSettingsConfig
            trackSelector.setParameters(
                trackSelector.parameters.buildUpon().setMaxVideoSize(
                    streamSettingsConfig.maxWidthDataSaver,
                    streamSettingsConfig.maxHeightDataSaver
                ).build()
            )

            analyticsTracker.videoQuality = "data_saver"
            chatController.videoQuality = "data_saver"
            watchTimeTracker.videoQuality = "data_saver"
        }

        binding.playerView.player = player
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        binding.playerView.requestFocus()
        binding.playerView.hideController()

        player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Companion flag exposed through @JvmField; it is set to true each time a player is built.
        isAudioOnlyActive = true
        player?.volume = 1.0f
        player?.playWhenReady = isActive
        // Window 0 is the main playlist.
        player?.addMediaSource(mediaSource)

        // Window 1 exists only when pendingStreamId is set; switchToVod, the live scrub bar and
        // restorePlaybackState depend on it.
        if (pendingStreamId != null) {
            val secondaryMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .createMediaSource(MediaItem.fromUri(Uri.parse(pendingStreamId)))
            player?.addMediaSource(secondaryMediaSource)
        }

        player?.prepare()
        // setupVideo sets both to 0, so a new video starts at the beginning of window 0.
        player?.seekTo(elapsedIntervals, lastPositionMs)

        // A live video in window 0 opens with the controller and the go-live indicator shown.
        if (currentVideo?.isLive() == true && elapsedIntervals == 0) {
            binding.playerView.showController()
            binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setVisible()
        }

        player?.addListener(object : Player.Listener {
            // When a live video stops playing outside window 1, the player jumps to the default
            // position of the current window, so resuming starts at the live edge.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (currentVideo?.isLive() == true &&
                    !isPlaying &&
                    pageIdValue != 1
                ) {
                    player?.seekToDefaultPosition(pageIdValue)
                }
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onPlaybackStateChanged(state: Int) {
                // A stretch of buffering is counted once, in all three trackers.
                if (state == Player.STATE_BUFFERING) {
                    if (!isBuffering) {
                        isBuffering = true
                        analyticsTracker.timesBuffered += 1
                        chatController.recordBuffered()
                        watchTimeTracker.incrementTimesBuffered()
                    }
                } else {
                    isBuffering = false
                }

                // The spinner shows only while buffering.
                binding.playerProgress.setVisibleOrGone(player?.playbackState == Player.STATE_BUFFERING)

                // Startup metrics are written only while analyticsTracker.audioModeAvailable
                // holds. isStartupFlag is cleared right after, and streamStartTime is nulled, so
                // each is measured once.
                if (state == Player.STATE_READY) {
                    if (analyticsTracker.audioModeAvailable) {
                        analyticsTracker.perfStreamStartTimeMs =
                            (now() - analyticsTracker.lastTimestampMs)
                        analyticsTracker.perfTotalTimeMs =
                            (now() - analyticsTracker.startTimeMs)
                        analyticsTracker.startup = false
                        analyticsTracker.initialBitrate =
                            if (player?.videoFormat != null) "${player?.videoFormat?.height}p" else "Auto"
                    }
                    watchTimeTracker.streamStartTime?.let { startTime ->
                        watchTimeTracker.perfStreamStartTimeMs = now() - startTime
                        watchTimeTracker.streamStartTime = null
                    }
                    // Reaching READY clears the AccessDenied count and the error reload count; in
                    // window 1, the duration is stored in seekPosition.
                    lastPosition = 0
                    playbackStarted = true
                    retryCount = 0

                    if (player?.currentMediaItemIndex == 1) {
                        seekPosition = player?.duration ?: seekPosition
                    }
                    AlitaLogger.logDebug("HotReload", "Player retry reset")
                }
                // Each entry into buffering also counts as a play/pause toggle.
                if (state == Player.STATE_BUFFERING) {
                    analyticsTracker.playerPlayPauseToggleCount += 1
                    chatController.recordPlayPauseToggle()
                }
                // At the end, recommendation mode plays the queued video regardless of the
                // autoplay setting; otherwise it plays only with autoplay on. When nothing plays,
                // replay-capable videos go back to 0, and unless orientation is locked the screen
                // returns to portrait.
                if (state == Player.STATE_ENDED) {
                    if (isRecommendationMode) {
                        if (nextVideo != null) {
                            playRecommendedVideo(nextVideo!!, 0)
                            return
                        }
                        binding.nextVideoLayout.nextVideoCard.root.setGone()
                    } else {
                        val isNextOn = getAppStore().playerAutoplayEnabled.get(true)
                        AlitaLogger.logDebug(
                            "SuggestedVideo",
                            "next video -? $nextVideo | $isNextOn"
                        )
                        if (isNextOn && nextVideo != null) {
                            playSuggestedVideo(nextVideo!!, 0)
                            return
                        }
                        if (isReplayAvailable) {
                            isSeeking = true
                            player?.seekTo(0)
                            sharedViewModel.notificationsLoading.value = true
                        }
                    }
                    if (!orientationLock) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            // In recommendation mode, a tag such as #EXT-X-LOCO-DURATION-MS:90500.7 sets
            // seekPosition to 90500. A tag that fails to parse is printed and skipped, and the
            // last matching tag wins.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                if (player?.currentManifest != null) {
                    if (isRecommendationMode) {
                        val manifest = player?.currentManifest as? HlsManifest
                        val tags = manifest?.mediaPlaylist?.tags
                        if (tags != null) {
                            for (tag in tags) {
                                if (tag.contains("#EXT-X-LOCO-DURATION-MS")) {
                                    try {
                                        seekPosition = tag.split(":")[1].toDouble().toLong()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Ignores events whose position did not change, and seek adjustments. Other jumps are
            // counted and mark a rewind when in window 1; seeks also record the new position in
            // seconds, so 125400 ms becomes 125.
            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // handle media player position change
                if (oldPosition.positionMs == newPosition.positionMs) return
                if (reason != Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {

                    // Counted as a user seek only while the chat panel is marked visible, which
                    // also clears isSeeking.
                    if (isChatVisible) {
                        isSeeking = false
                        analyticsTracker.userSeekCount++
                        chatController.recordUserSeek()
                        watchTimeTracker.incrementUserSeekCount()
                    }
                    analyticsTracker.playerSeekCount++
                    chatController.isRewind = (player?.currentMediaItemIndex == 1)
                    analyticsTracker.rewind = (player?.currentMediaItemIndex == 1)
                    // A seek made after seekbar use, with some seekbar watch time, reports the
                    // seekbar use; any other seek sets analyticsTracker.startup.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        if (analyticsTracker.seekbarUsed &&
                            analyticsTracker.seekbarVideoWatchDuration > 0
                        ) {
                            analyticsTracker.reportSeekbarUsed()
                            analyticsTracker.seekBarMovedTo = (player?.currentPosition ?: 0L) / 1000
                            analyticsTracker.usedLiveButton = false
                        } else {
                            analyticsTracker.seekBarMovedTo = (player?.currentPosition ?: 0L) / 1000
                            analyticsTracker.startup = true
                        }
                    }

                    chatController.recordPlayerSeek()
                    watchTimeTracker.incrementPlayerSeekCount()
                    watchTimeTracker.source = AnalyticsEvent.DISCONTINUITY.value
                    setChatVisible(true)
                    // For replay chats, the position is posted so the replay chat can follow it.
                    if (isReplayAvailable) {
                        streamViewModel.currentPositionLiveData.value = currentPosition
                    }
                }
            }

            // Records the error details, then tries to recover. Falling behind the live window
            // re-prepares at the default position. With app.util.enabled false, the count resets
            // and nothing more happens.
            override fun onPlayerError(e: PlaybackException) {
                // handle media player error
                analyticsTracker.startup = analyticsTracker.audioModeAvailable
                analyticsTracker.errorMessage = e.localizedMessage
                analyticsTracker.errorCode = e.errorCode
                analyticsTracker.underlyingErrorMessage = e.cause?.message
                if (e.cause?.stackTrace?.isNullOrEmpty() == false) {
                    analyticsTracker.errorClass = e.cause?.stackTrace?.get(0)?.className
                }
                analyticsTracker.streamUri =
                    (player?.currentManifest as? HlsManifest)?.mediaPlaylist?.baseUri
                analyticsTracker.reportStreamPlaybackError()

                if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    player?.seekToDefaultPosition()
                    player?.prepare()
                    return
                } else if (!app.util.enabled) {
                    retryCount = 0
                    return
                } else {
                    currentVideo?.let {
                        if (it.isLive()) {
                            AlitaLogger.logDebug("HotReload", "Verifying live end")
                            streamViewModel.verifyLiveEnd(it.uid)
                        }
                    }
                }

                // Up to retryLimit full reloads are made; the counter resets on READY. After
                // that, a live video asks whether the stream has ended. A non-live video moves to
                // a suggested video when allowed, or else reports failure.
                if (retryCount < retryLimit) {
                    // With a retryLimit of 3, errors one to three each reset and reload; the
                    // fourth goes to the fallback below, unless a READY in between has reset the
                    // count.
                    ++retryCount
                    resetPlayerState()
                    reloadPlayer()
                    return
                } else {
                    currentVideo?.let {
                        if (it.isLive()) {
                            AlitaLogger.logDebug("HotReload", "Verifying live end")
                            streamViewModel.verifyLiveEnd(it.uid)

                            return
                        } else {
                            // A non-live video that keeps failing plays the queued suggestion when
                            // autoplay is on, and otherwise shows the error and finishes.
                            val isNextOn = getAppStore().playerAutoplayEnabled.get(true)
                            AlitaLogger.logDebug(
                                "SuggestedVideo",
                                "next video -? $nextVideo | $isNextOn"
                            )
                            if (isNextOn && nextVideo != null) {
                                playSuggestedVideo(nextVideo!!, 0)
                                return
                            }
                            showPlaybackError()
                            return
                        }
                    }
                }

                // Reached when the retries are used up and there is no current video.
                showPlaybackError()
            }
        })

        // Gives the analytics listener the watch-time and chat trackers; the callback names each
        // format change.
        player?.addAnalyticsListener(PlayerAnalyticsListener(watchTimeTracker, uiController = chatController, callback = object : PlayerAnalyticsListener.Callback {
            override fun onDownstreamFormatChanged(
                _eventTime: AnalyticsListener.EventTime,
                mediaLoadData: MediaLoadData
            ) {

                // The label comes from the multivariant playlist when the format id is a numeric
                // index inside it: id "2" with four variants uses variant 2's label. Id "7" with
                // four variants, or a variant without a label, falls back to the height, e.g.
                // "720p".
                val videos = (player?.currentManifest as? HlsManifest)?.multivariantPlaylist?.videos

                val trackFormat = mediaLoadData.trackFormat
                val displayTitle: String = run {
                    val resolvedTitle =
                        trackFormat?.id?.toIntOrNull()?.let { index ->
                            if ((videos?.size ?: 0) > index) {
                                videos?.get(index)
                                    ?.format
                                    ?.label
                            } else {
                                "${trackFormat.height}p"
                            }
                        }

                    resolvedTitle ?: "${trackFormat?.height}p"
                }

                // Without a manual choice the label reads "Auto (720p)", and the change is
                // reported as automatic.
                val displayTitle2: String =
                    if (trackOverrides.size() == 0) "Auto ($displayTitle)" else displayTitle

                watchTimeTracker.source =
                    if (trackOverrides.size() == 0) AnalyticsEvent.AUTO_BITRATE_CHANGE.value
                    else AnalyticsEvent.BITRATE_CHANGE.value

                // force is true, so updateFromPlayer is skipped and the log is forced.
                logStreamStats(
                    true,
                    displayTitle2,
                    mediaLoadData.trackFormat
                )
                watchTimeTracker.updateVideoFormat(mediaLoadData.trackFormat)
                chatController.bitrate = displayTitle2
                watchTimeTracker.bitrate = displayTitle2
                analyticsTracker.bitrate = displayTitle2
            }
        }))

        // Each video renderer is disabled while the audio-only switch is checked, so a new player
        // respects the switch.
        val rendererCount: Int = player?.rendererCount ?: 0
        // Disable the video renderer when the audio-only switch is on
        for (i in 0 until rendererCount) {
            if (player != null && player?.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                val parameters = trackSelector.parameters.buildUpon()
                    .setRendererDisabled(
                        i,
                        binding.playerView.findViewById<SwitchCompat>(R.id.onlyAudioSwitch).isChecked
                    )
                    .build()
                trackSelector.setParameters(parameters)
            }
        }

        // canEnterPip is the flag that setAudioOnlyMode sets to the audio-only state; the wave
        // shows while it is set.
        binding.audioWave.setVisibleOrGone(canEnterPip)

        debugTextHelper?.stop()
        debugTextHelper = null
        if (RemoteConfig.isPlayerStatsEnabled) {
            player?.let {
                val helper =
                    DebugTextViewHelper(
                        it,
                        binding.debugTextView
                    )
                helper.start()
                debugTextHelper = helper
            }
        }

    }


    /**
     * Ticks once per second, unless the watchDuration job is already active. In READY it sends any
     * due interval event and counts watch, ad or pause seconds; in BUFFERING it counts buffer
     * seconds. Milestones and in-stream ads are checked on every tick.
     */
    fun startWatchTimer() {
        val existing = getJobs()["watchDuration"]
        if (existing?.isActive == true) return

        postTimedTaskSeconds(1, "watchDuration") {
            when (exoPlayer?.playbackState) {
                // Player.STATE_READY
                3 -> {
                    sendWatchInterval()
                    // Playing without an ad adds one second to the lifetime total, the watch
                    // duration, the seekbar duration after seekbar use and the mid-roll content
                    // count, and to the picture-in-picture, non-pip and audio counters.
                    if (exoPlayer?.playWhenReady == true && binding.adContainer.isNotVisible) {
                        allTimeVideoWatchTime++
                        analyticsTracker.videoWatchDuration = analyticsTracker.videoWatchDuration + 1
                        if (analyticsTracker.seekbarUsed) {
                            analyticsTracker.seekbarVideoWatchDuration = analyticsTracker.seekbarVideoWatchDuration + 1
                        }
                        VmaxInStreamAdHelper.incrementContentWatched()
                        fullscreenPrefs.recordVideoWatch()
                        playerStats.incrementVideoWatchDuration()

                        if (isInPipMode) {
                            analyticsTracker.pipWatchDuration = analyticsTracker.pipWatchDuration + 1
                            fullscreenPrefs.recordPipWatch()
                        } else if (!isAudioOnly) {
                            // Audio-only seconds outside picture-in-picture are not counted as
                            // non-pip seconds.
                            analyticsTracker.nonPipWatchDuration = analyticsTracker.nonPipWatchDuration + 1
                            fullscreenPrefs.recordNonPipWatch()
                        }

                        if (isAudioOnly) {
                            fullscreenPrefs.recordAudioOnly()
                            analyticsTracker.audioOnlyPlayerDuration = analyticsTracker.audioOnlyPlayerDuration + 1
                        } else {
                            fullscreenPrefs.recordVideoAudio()
                            analyticsTracker.loadCount = analyticsTracker.loadCount + 1
                        }
                    } else if (binding.adContainer.isVisible) {
                        // Ready with an ad shown, the second counts as ad watch time; otherwise it
                        // counts as paused time, split by audio-only mode.
                        analyticsTracker.ad_watch_duration = analyticsTracker.ad_watch_duration + 1
                        playerStats.adWatchDuration = playerStats.adWatchDuration + 1
                    } else {
                        if (isAudioOnly) {
                            fullscreenPrefs.recordAudioPause()
                            analyticsTracker.audioPausedDuration = analyticsTracker.audioPausedDuration + 1
                        } else {
                            fullscreenPrefs.recordVideoPause()
                            analyticsTracker.videoPausedDuration = analyticsTracker.videoPausedDuration + 1
                        }
                    }
                }
                // Player.STATE_BUFFERING
                2 -> {
                    analyticsTracker.bufferedTimeInSeconds = analyticsTracker.bufferedTimeInSeconds + 1
                    fullscreenPrefs.recordBufferTime()
                    playerStats.incrementBufferedTime()
                }
            }

            // Report each watch-time milestone once, in order
            if(scrollState < 4){
                // The thresholds are 60, 120, 300 and 600 lifetime seconds, and one level is
                // passed per tick: with 400 seconds stored at level 0, levels 1, 2 and 3 are
                // logged on three consecutive ticks. The level is saved so a milestone is not
                // logged again in a later session.
                if ((scrollState == 0) && allTimeVideoWatchTime >= 60) {
                    EventHelper.logFirebaseEvent(this,"watchtime_mercury")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_mercury")
                    appEventsLogger.logEvent("watchtime_mercury")
                    scrollState++
                    getUserStore().watchTimeLevel.set(scrollState)
                } else if (scrollState == 1 && allTimeVideoWatchTime >= 120) {
                    EventHelper.logFirebaseEvent(this,"watchtime_venus")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_venus")
                    appEventsLogger.logEvent("watchtime_venus")
                    scrollState++
                   getUserStore().watchTimeLevel.set(scrollState)

                } else if (scrollState == 2 && allTimeVideoWatchTime >= 300) {
                    EventHelper.logFirebaseEvent(this,"watchtime_jupiter")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_jupiter")
                    appEventsLogger.logEvent("watchtime_jupiter")
                    scrollState++
                    getUserStore().watchTimeLevel.set(scrollState)

                } else if (scrollState == 3 && allTimeVideoWatchTime >= 600) {
                    EventHelper.logFirebaseEvent(this,"watchtime_mars")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_mars")
                    appEventsLogger.logEvent("watchtime_mars")
                    scrollState++
                    getUserStore().watchTimeLevel.set(scrollState)

                }
            }
            // The impression is tracked on every tick while an ad tag is set.
            adTag?.let { VmaxInStreamAdHelper.trackAdImpression(it) }

            // Mid-rolls are considered only while no ad is showing; the helper calls loadMidRollAd
            // with the tag to use.
            if (binding.adContainer.isNotVisible) {
                VmaxInStreamAdHelper.maybeStartMidRollAd(video) { loadMidRollAd(it) }
            }

            if (binding.adContainer.isVisible) {
                VmaxInStreamAdHelper.updateSkipCounter(binding.adContainer)
            }

        }
    }

    /**
     * A failed pre-roll records the ad start time; every failure is logged with its details.
     */
    override fun onAdFailed(errorCode: Int?, errorDescription: String?, errorTitle: String?) {
        if (adPlacement == "pre_roll") {
            VmaxInStreamAdHelper.recordAdStartTime()
        }
        with(InStreamAdAnalytics) { sendErrorAdWithDetails(errorCode, errorDescription, errorTitle) }
    }

    /**
     * Switches to another video without a new activity: per-video state is cleared and the view
     * model is asked for the stream, whose arrival runs setupVideo. The new stream info carries
     * only the uid, so no deep-link target is replayed.
     */
    fun loadVideo(video: Video) {
        streamUid = video.uid
        setLaunchInfo(null)
        chatModeIndex = 0
        commentSheet = null
        dismissLiveSuggestions()
        streamViewModel.fetchVideoStream(video.uid)
        trackOverrides.clear()
        analyticsTracker.startTimeMs = now()
        analyticsTracker.audioModeAvailable = true
        isFullscreen = false
        isBackgroundAudio = false

        streamExtraInfo = StreamExtraInfo(video.uid)
    }

    /**
     * Sets the card positions to -1, shows a fixed message and closes the screen.
     */
    fun showPlaybackError() {
        HomeActivity.setLogScreenOnStart(false)
        val info = EventHelper.getTabInfo()
        info?.cardVPosition = -1
        info?.cardHPosition = -1

        hideKeyboard()
        showToast("Unable to play video at the moment, please try again later")
        finish()
    }

    /**
     * A user who is not logged in only gets the login sheet for a link's target; the stream itself
     * plays without one.
     */
    fun handleDeeplink(streamExtraInfo: StreamExtraInfo, launchInfo: LaunchInfo?){
        if (!isLoggedIn()) {
            if (streamExtraInfo.subType != null) launchLoginDialog("player")
            return
        }

        // A link for the stream already playing opens its target; most targets need canSeek, while
        // the comment targets need !canSeek and no inline comment panel. An unknown or missing
        // sub-type does nothing. A link for any other stream finishes this screen and starts a new
        // one.
        if (streamUid == streamExtraInfo.streamUID) {
            when (streamExtraInfo.subType?.toIntOrNull()) {
                ReportClickListener.STICKER.code -> {
                    if (canSeek) {
                        // An open IAP panel is closed first, so the target is not hidden behind
                        // it.
                        if (binding.playerIapContainer.isVisible) {
                            iapController?.onBackPressed()
                        }
                        openFragment(chatFragment)
                        chatViewModel.postStickerTab(streamExtraInfo.stickerId, streamExtraInfo.getStickerTabKey())
                    }
                }
                ReportClickListener.PLAYER_QUEST.code -> {
                    if (canSeek) {
                        if (binding.playerIapContainer.isVisible) {
                            iapController?.onBackPressed()
                        }
                        renderTaskCenter()
                    }
                }
                ReportClickListener.DIAMOND_STORE.code -> {
                    if (canSeek) {
                        openIapFragment("player_deeplink", streamExtraInfo.filter, null)
                    }
                }
                ReportClickListener.LEADERBOARD.code -> {
                    if (canSeek) {
                        // The leaderboard opens only when the video enables it.
                        if (currentVideo?.showLeaderBoard == true) {
                            if (binding.playerIapContainer.isVisible) {
                                iapController?.onBackPressed()
                            }
                            renderLeaderboard()
                        }
                    }
                }
                ReportClickListener.IN_STREAM_QA.code -> {
                    if (canSeek) {
                        // The question panel opens only while a ZenleNo session is already active
                        // in the chat.
                        if (chatFragment?.isZenleNoActive() == true) {
                            if (binding.playerIapContainer.isVisible) {
                                iapController?.onBackPressed()
                            }
                            renderZenleNo()
                        }
                    }
                }
                ReportClickListener.VOD_COMMENTS.code -> {
                    if (!canSeek && !canShowCommentsPanel()) {
                        openCommentsSheet(null, false, true, false)
                    }
                }
                ReportClickListener.VOD_REPLY.code -> {

                    // A reply link also needs a parent reply id, and opens the sheet in edit mode
                    // on that reply.
                    if (!streamExtraInfo.parentReplyID.isNullOrEmpty() && !canSeek && !canShowCommentsPanel()) {
                        openCommentsSheet(
                                parentCommentUid = streamExtraInfo.parentReplyID,
                                isEditMode = true,
                                isDeepLink = true,
                                isReplyDeeplink = true
                        )
                    }
                }
                ReportClickListener.DM_INTERACTIONS.code -> {
                    if (canSeek) {
                        if (binding.playerIapContainer.isVisible) {
                            iapController?.onBackPressed()
                        }
                        renderDmInteractions()
                    }
                }
                ReportClickListener.DM.code -> {
                    if (canSeek) {
                        if (binding.playerIapContainer.isVisible) {
                            iapController?.onBackPressed()
                        }
                        streamExtraInfo.dmUserId?.let { renderDm(it, null) }
                    }
                }
            }
        } else {
            finish()
            startWithStreamInfo(this, streamExtraInfo, launchInfo)
        }
    }



    /**
     * Caches the watch_stream or watch_vod event with the current properties, replacing an earlier
     * one, then makes sure both per-second tasks are running.
     */
    fun sendWatchEvent() {
        if (currentVideo == null) return

        val fragment = supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName)
                as? ChatFragment
        // Snapshot of the chat's message count, 0 without a chat fragment.
        val imp = fragment?.messageCountSnapshot() ?: 0

        analyticsTracker.suggestedStickerImpressions = imp

        analyticsTracker.qna = fragment?.isZenleNoActive()
        chatController.isQna = fragment?.isZenleNoActive()
        chatController.isFollowed = isFollowing
        adCounter.isFollowed = isFollowing

        analyticsTracker.buildEventProperties()
        analyticsTracker.playerSessionProperties.get()
        if (currentVideo!!.isLive()) {
            CachedEvent.addOrUpdateEvent(
                    "watch_stream",
                    analyticsTracker.buildAllProperties(),
                    analyticsTracker.sessionJson
            )
        } else {
            CachedEvent.addOrUpdateEvent(
                    "watch_vod",
                    analyticsTracker.buildAllProperties(),
                    analyticsTracker.sessionJson
            )
        }

        startWatchTimeTracker(currentVideo!!)
        startWatchTimer()
    }

    override fun onAdClicked() {
        with(InStreamAdAnalytics) { sendClickAd() }
    }

    /**
     * Devices that support picture-in-picture show the PiP button instead of the back button;
     * other devices show the back button.
     */
    fun updatePipButtons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)?.setVisible()
            binding.playerView.findViewById<ImageView?>(R.id.playerBackButton)?.setGone()
        } else {
            binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)?.setGone()
            binding.playerView.findViewById<ImageView?>(R.id.playerBackButton)?.setVisible()
        }
    }

    /**
     * Runs only at the start of a watch session, while the watch duration still equals 0: live
     * videos run the chat countdown animation, and VODs start the share animation, which repeats
     * every shareAnimInterval seconds.
     */
    fun restoreChatPosition() {
        if (currentVideo?.isLive() == true && analyticsTracker.videoWatchDuration == maxAdRetry) {
            chatFragment?.runCountdownAnimation(livePageIndex)
        } else if (currentVideo?.isLive() == false && analyticsTracker.videoWatchDuration == chatMaxRetry) {
            playAnimationAndReschedule(shareAnimInterval)
        }
    }

    /**
     * Pops back to and including the first back-stack entry, which empties the back stack, then
     * hides the panel.
     */
    fun hideIapContainer() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(0)
            val tag = backStackEntry.name
            supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        binding.playerIapContainer.setGone()
    }

    /**
     * Hidden when the streamer is unknown or is the logged-in user. Otherwise following shows a
     * transparent, right-aligned Following label, and not following shows a centred Follow button.
     */
    fun updateFollowButton(following: Boolean) {
        val owner = streamViewModel.streamer.value
        if (owner?.uid != null && owner.uid != app.util.getUser()?.uid) {
            binding.videoInfoLayout.playerInfo.followButton.setVisible()
        } else {
            binding.videoInfoLayout.playerInfo.followButton.setGone()
            return
        }

        if (following) {
            binding.videoInfoLayout.playerInfo.followButton.setBackgroundResource(android.R.color.transparent)
            binding.videoInfoLayout.playerInfo.followButton.text = this.getStringRes(R.string.following)
            binding.videoInfoLayout.playerInfo.followButton.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        } else {
            binding.videoInfoLayout.playerInfo.followButton.setBackgroundResource(R.drawable.vod_follow_button_bg_follow)
            binding.videoInfoLayout.playerInfo.followButton.text = this.getStringRes(R.string.follow)
            binding.videoInfoLayout.playerInfo.followButton.gravity = Gravity.CENTER
        }
    }

    /**
     * Posted so the tooltip is placed after the button has been laid out.
     */
    fun postFollowButtonUpdate() {
        binding.videoInfoLayout.playerInfo.followButton.post { setupFollowButton() }
    }

    /**
     * Rebuilds the player with the stored URLs.
     */
    fun refreshState() {
        setupPlayer()
    }

    /**
     * In landscape, portrait is requested and the sheet opens 200 ms later under the liveST key;
     * in portrait, it opens at once.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockOrientationAndShow(
            source: String,
            paidMediaExpanded: Boolean
    ) {
        analyticsTracker.suggestedVideoSource = source
        dismissLiveSuggestions()
        if (!isControllerVisible) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            postDelayedMillis(200, "liveST") {
                showLiveSuggestions(paidMediaExpanded)
            }
        } else {
            showLiveSuggestions(paidMediaExpanded)
        }
    }

    /**
     * Ignores other streamers. The shared and local follow flags are updated, and the view model's
     * user data is changed in place and applied; that data must already be loaded, since it is
     * read with !!.
     */
    fun onFollowStateChanged(streamerUid: String, isFollowingValue: Boolean) {
        if (streamerUid == liveStreamerUid) {
            followingState = isFollowingValue

            this.isFollowing = isFollowingValue

            val meta = streamViewModel.streamRelatedUserData.value?.apply {
                isFollowing = followingState!!
            }

            chatViewModel.setUserMetaData(meta?.userMetaData)
            applyStreamRelatedUserData(meta!!)
        }
    }
    private var isChatVisible = false
    var hasStartPosition = false
    var dialogLayout: View? = null
    var bottomSheet: ShareBottomSheet? = null
    var isFlagO: Boolean = false
    /**
     * Screen height read in onBindingCreated.
     */
    var screenHeight = 0
    var streamUid: String? = null
    var chatModeIndex = 0
    var loadAttempts = 0
    var lastPlayedPosition = 0L
    var isStreamPlayable = false
    var deepLinkPosition = 0L
    var isBlocked = false
    var isFollowing = false
    var streamMetaData: StreamMetaData? = null
    var isStreamerBlocked = false
    var chatFragment: ChatFragment? = null
    var liveSession: SuggestedVideosFragment? = null
    var commentSheet: CommentFragment? = null
    /**
     * Window index used when the player seeks after setup: 0 for live, 1 for the second playlist.
     * The scrub and live controls change it.
     */
    var elapsedIntervals: Int = 0
    var moderatorSheet: ChatModeratorSheet? = null
    var blockedView: View? = null
    var savedTimeMs = 0L
    var currentChatMode = 0
    /**
     * Moderator type taken from the user's stream data; 0 after a reset.
     */
    var moderatorType = 0

    override fun getLayoutResId() = R.layout.activity_player

    /**
     * Closes the live suggestions sheet when it is showing.
     */
    fun dismissLiveSuggestions() {
        (supportFragmentManager.findFragmentByTag("liveSuggestions") as? BottomSheetDialogFragment)
            ?.let { if (it.isVisible) it.dismiss() }
    }

    /**
     * Logs an interval event when chatController's interval watch duration equals
     * getAutoPlayDelayMillis(), then resets chatController so counting starts again; with a value
     * of 60, events go out at 60 and again 60 later. Non-seekable streams and values of 0 or less
     * log nothing.
     */
    fun sendWatchInterval() {
        if (currentVideo == null) return
        // Builds the video properties if they are still empty.
        getPlaybackEventJson()
        if (!canSeek) return
        if (getAutoPlayDelayMillis() <= 0) return
        // Logs one interval event each time the watched duration reaches the interval length
        if (chatController.videoWatchDuration.toLong() == getAutoPlayDelayMillis()) {
            chatController.source = AnalyticsEvent.INTERVAL.value
            val json = chatController.toAnalyticsJson().mergeWith(analyticsTracker.videoProperties.get())
            UnicornTracker.logEvent("watch_stream_interval", chatController.enrichEvent(json))

            chatController.reset()
        }
    }

    fun postShareButtonSetup() {
        binding.videoInfoLayout.videoInfoParent.post { setupShareButton() }
    }

    /**
     * Schedules hiding the system UI unless the activity is finishing or busy.
     */
    fun scheduleHideSystemUi() {
        // Hides the system UI after 3 seconds, unless the screen is finishing or the live
        // suggestions are open.
        postTimedTask(3, "decorUI") {
            if (!this.isFinishing && !isLiveSuggestionsVisible()) hideSystemUI(binding.playerView)
        }
    }

    /**
     * Hides the follow button and resets the like icon to unliked.
     */
    fun resetFollowButton() {
        val button = binding.videoInfoLayout.playerInfo.followButton
        button.setGone()
        binding.videoInfoLayout.likeCountIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
    }

    /**
     * Returns without a current video or while audioModeAvailable is set. The first bitrate,
     * format and URI stay in adCounter; only calls that are not forced refresh it from the player.
     */
    fun logStreamStats(force: Boolean, selectedBitrate: String?, selectedFormat: Format?) {
        if (currentVideo == null || analyticsTracker.audioModeAvailable) return

        getPlaybackEventJson()

        if (adCounter.bitrate == null) adCounter.bitrate = selectedBitrate
        if (adCounter.videoFormat == null) adCounter.updateVideoFormat(selectedFormat)

        if (adCounter.streamUri == null) {
            val manifest = player?.currentManifest as? HlsManifest
            adCounter.streamUri = manifest?.mediaPlaylist?.baseUri
        }
        if (!force) with(adCounter) { updateFromPlayer(player, bandwidthMeter) }

        adCounter.logIfDue(force)
    }

    /**
     * Closes the dialog stubs, and the share and moderator sheets when they are open.
     */
    fun dismissSheets() {
        if (dialogLayout != null) {
            hideDialogStubs()
        }
        bottomSheet?.let { if (it.isVisible) it.dismiss() }
        moderatorSheet?.let { if (it.isVisible) it.dismiss() }
    }

    /**
     * Clears everything tied to the user and the previous stream: panels, audio and fullscreen
     * flags, follow and block state, moderator type and launch info. The follow button is
     * refreshed as not following, and the analytics start time restarts.
     */
    fun resetPlayerState() {
        commentSheet = null
        liveSession = null

        isAudioOnly = false
        isFullscreen = false

        isFollowing = false
        followingState = null
        isBlocked = false

        isStreamerBlocked = false
        moderatorType = 0
        updateFollowButton(false)

        setLaunchInfo(null)
        chatModeIndex = 0

        dismissLiveSuggestions()

        analyticsTracker.startTimeMs = now()
        analyticsTracker.audioModeAvailable = true
    }

    /**
     * First setup of the screen: it registers the observers, reads the stream info from the
     * intent, asks for the stream, wires the controls, and resumes audio-only mode when the audio
     * service asked for it.
     */
    override fun onBindingCreated() {
        initViews()

        analyticsTracker.startTimeMs = now()

        // Posted so it runs once the window's views exist.
        window?.decorView?.post {
            switchToLive()
        }

        elapsedIntervals = 0

        followingState = null
        isFollowing = false

        setStatusBarColor(R.color.black)

        isFlagO = false

        screenHeight = ScreenMetrics.getScreenSize(this).height

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        scheduleStatsRefresh()
        observeStreamData()

        // API 33+ uses the typed getter; older versions cast the untyped result, which gives null
        // for any other type.
        streamExtraInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("stream_info", StreamExtraInfo::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("stream_info") as? StreamExtraInfo
        }

        // Clears the consumed stream info so it is not reused
        intent?.putExtra("stream_info", StreamExtraInfo())

        streamUid = streamExtraInfo?.streamUID
        lastPlayedPosition = streamExtraInfo?.playerStartFrom ?: 0L
        playbackPositionText = streamExtraInfo?.playbackPositionFromDL ?: "0"
        // The deep-link position text becomes a time in ms; without a value it is "0".
        deepLinkPosition = TimeUtils.parseDuration(playbackPositionText)
        // True whenever the stream info carries a start position, even 0.
        hasStartPosition = streamExtraInfo?.playerStartFrom != null
        // The shimmer shows until setupVideo swaps it for the content.
        binding.playerShimmerView.setVisible()
        binding.playerContentRootView.setGone()
        streamUid?.apply {
            streamViewModel.loadStreamMeta(this)
        }

        streamViewModel.fetchReportReason()

        // Records whether the audio service is playing this same stream.
        AudioPlayBackService.isCurrentStream = AudioPlayBackService.streamUid == streamUid
        // When the audio service left a report pending, the screen opens in audio-only mode and
        // counts the reopen by its origin: with a start position as a reopen from a notification,
        // otherwise as one from the app.
        if (AudioPlayBackService.reportPending == true) {
            isBackgroundAudio = true
            setAudioOnlyMode(true)
            binding.playerView.findViewById<SwitchCompat>(R.id.onlyAudioSwitch)?.isChecked = true
            if (hasStartPosition) {
                analyticsTracker.reopenedFromNotificationCount++
            } else analyticsTracker.reopenedFromAppCount++
        }
        setupControls()
        updatePipButtons()
        AlitaLogger.log("LocoDeepLink", "player created")

        binding.videoInfoLayout.likeCountLayout.setOnClickListener { onLikeClicked(it) }
        // When alerted is set, the audio service is stopped; a failure is printed only in debug
        // builds.
        if (app.util.alerted) {
            try {
                stopService(Intent(this, AudioPlayBackService::class.java))
            } catch (e: Exception) {
                if (app.util.DebugConfig.isDebug()) e.printStackTrace()
            }
        }

        VmaxInStreamAdHelper.resetPipMode()
    }

    /**
     * Chat is restricted only for a logged-in viewer who is not the streamer, in a followers-only
     * chat, while not following; a guest or the streamer is never restricted here.
     */
    fun isChatRestrictedForUser(): Boolean {
        return isLoggedIn() &&
                app.util.getUser()?.uid != streamMetaData?.streamerUID &&
                streamMetaData?.chatMode == ChatFilter.FOLLOWERS_ONLY.value && !isFollowing
    }

    fun hideStreamDescription() {
        binding.videoInfoLayout.playerInfo.streamDescLayout.setGone()
    }

    /**
     * Copies the user's stream data into local flags, the shared follow state and the view model
     * value, then updates the chat restriction, analytics, the follow button and the like icon.
     */
    fun applyStreamRelatedUserData(streamRelatedUserData: StreamRelatedUserData) {
        moderatorType = streamRelatedUserData.moderatorTypeValue
        isBlocked = streamRelatedUserData.isBlocked
        isFollowing = streamRelatedUserData.isFollowing
        followingState = streamRelatedUserData.isFollowing
        streamViewModel.streamRelatedUserData.value?.isFollowing = followingState!!
        chatViewModel.chatRestricted.postValue(isChatRestrictedForUser())
        isStreamerBlocked = streamRelatedUserData.isStreamerBlocked
        analyticsTracker.followed = isFollowing
        updateFollowButton(streamRelatedUserData.isFollowing)
        if (streamRelatedUserData.isLiked) {
            binding.videoInfoLayout.likeCountIcon.setImageResource(R.drawable.ic_like_fill_24dp)
        } else {
            binding.videoInfoLayout.likeCountIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
        }
        // For a blocked streamer, the play/pause button is clicked, which goes through
        // onPlayPauseClick, and a blocked overlay opens; its back button closes the screen and its
        // unblock button loads the streamer's data.
        if (isStreamerBlocked) {
            // Pauses playback and shows the blocked overlay
            binding.playerView.findViewById<ImageButton>(R.id.exo_play_pause)?.performClick()
            blockedView = showModal(R.layout.blocked_interstitial, false)
            blockedView?.findViewById<ImageView>(R.id.backButton)?.setOnClickListener { onCloseClick(it) }
            blockedView?.findViewById<TextView>(R.id.unBlockBtn)?.setOnClickListener { onStreamerClick(it) }
        }
    }

    /**
     * Clears the interval counters. Unless audio goes on in the background, the session is reset
     * and the analytics repopulated, which ends by sending the watch event.
     */
    fun releaseStreamState() {
        chatController.reset()
        if (!isBackgroundAudio) {
            analyticsTracker.resetSessionState()
            populateAnalytics()
            isBackgroundAudio = false
        }
        isResumePending = false
    }

    /**
     * Asks for the playback info of the current video; the playBackInfo observer then handles it.
     */
    fun loadStreamUserData() {
        currentVideo?.uid?.let { streamViewModel.updateStreamPlayBackInfo(it, true) }
    }

    /**
     * Shows the chat banner only when the config exists, is visible and enables the current
     * status; otherwise the container is hidden. The container spans the screen width and is
     * adHeight dp tall, or 50 dp when that is not set.
     */
    fun setupChatBannerAd() {
        val nativeConfig = RemoteConfig.getAdConfig()?.streamAds?.inStreamBannerAds?.chatBanner
        if (nativeConfig == null || nativeConfig.shouldVisible != true ||
            nativeConfig.enabledByStreamStatus?.contains(currentVideo?.status) != true
        ) return binding.bannerAdContainer.setGone()

        nativeConfig.tagID?.let {
            binding.bannerAdContainer.apply {
                val screenWidth = AndroidUtils.screenWidth(this@PlayerActivity)
                val adHeight = dpToPx(nativeConfig.adHeight ?: 50)
                val lp = layoutParams
                lp?.width = screenWidth
                lp?.height = adHeight
            }
            val tagID = it
            BannerAdHelper.showBannerAd(
                tagID, this, binding.bannerAdContainer, BannerAdRequest(
                    AdSource.PLAYER.value,
                    currentVideo?.streamer?.uid,
                    currentVideo?.streamer?.streamerType,
                    currentVideo?.game?.uid,
                    AdSource.PLAYER.value
                )
            )
        }
    }

    /**
     * Replaces the chat with a fresh fragment for the video. The sticker tray opens automatically
     * only for streamers listed in remote config, and a tab key from a link wins over that tab.
     * The previous chat's state is cleared first.
     */
    fun showChatFragment(video: Video) {
        val remote = FirebaseRemoteConfig.getInstance()
        val isStickerAutoOpenOn = remote.getBoolean("auto_open_sticker_tray")
        // An empty config value splits into one blank entry, which the filter removes.
        val greenListedStreamerIds = remote.getString("auto_open_sticker_streamers").split(",").filter { it.trim().isNotEmpty() }
        val autoOpenTabPosition = remote.getLong("auto_open_sticker_tab").toInt()
        val shouldAutoOpenSticker = isStickerAutoOpenOn && greenListedStreamerIds.contains(currentVideo?.streamer?.uid)
        val deepLinkedTabPosition = if (shouldAutoOpenSticker) autoOpenTabPosition else null
        val oldLayout = this.supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName) as? ChatFragment

        oldLayout?.clearChatState()

        // User metadata is handed on only in audio-only mode.
        val metaData = if (isAudioOnly) streamViewModel.streamRelatedUserData.value?.userMetaData else null

        chatFragment = ChatFragment.newInstance(
            StreamMetaData(
                video.uid,
                video.categories?.getOrNull(0)?.uid,
                video.categories?.getOrNull(0)?.label,
                video.streamer?.uid,
                video.getStreamerName(),
                video.streamer?.avatar,
                video.streamer?.followersCount ?: 0L,
                video.game?.uid,
                video.game?.name,
                video.streamer?.streamerType,
                streamExtraInfo?.stickerId,
                streamExtraInfo?.getStickerTabKey() ?: deepLinkedTabPosition,
                video.diamondConfettiURL ?: getAppConfig().url.diamondConfetti,
                video.getSlowModeTime(),
                video.getChatMode().value,
                video.chatConfig?.chatCost ?: -1,
                isFollowing,
                video.canBattleUp,
                isBlocked,
                video.showLeaderBoard,
                streamViewModel.streamRelatedUserData.value?.moderatorTypeValue ?: 0,
                video.chatConfig?.stickerOnlyChatEndsAt ?: 0L,
                isAudioOnly,
                metaData,
                video.leaderboardIcon,
                video.tags,
                video.isVip
            )
        )
        openFragment(chatFragment!!)
        // Posted so restoreChatPosition runs after the current pass, once the fragment replacement
        // has been requested.
        binding.chatContainer.post { restoreChatPosition() }
    }
    private var isInteractionsOpen = false
    private var restartHomeOnFinish = false
    private lateinit var inStreamData: InstreamData

    private var lastPositionMs: Long = 0L
    private var liveElapsedMillis: Long = 0L
    private var isReplayAvailable = false
    private var isBattleUpAllowed = false
    private var streamerUid: String? = null

    /**
     * Forwards login changes to the chat and the comment sheet.
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        chatFragment?.onLoginChanged(isLoggedIn)
        commentSheet?.onLoginChanged(isLoggedIn)
    }

    /**
     * Taps the follow button for callers outside the activity.
     */
    fun clickFirstAction() {
        binding.videoInfoLayout.playerInfo.followButton.performClick()
    }

    fun showLeaderboardNudge(data: LeaderBoardNudge) {
        showLeaderBoardNudge(
            data,
            object : ActionButtonListener {
                override fun onPrimaryAction() {
                    dismissBottomSheet()
                }

                override fun onSecondaryAction() {
                    refreshPlayerLayout("PlayerActivity showLBNudge")
                }

                override fun onClick() {
                    renderLeaderboard()
                    dismissBottomSheet()
                }
            },
        )
    }

    /**
     * When the player is set to play, it is released with its position saved, and the watch timer
     * is stopped.
     */
    override fun onPlayWhenReady() {
        if (player?.playWhenReady == true) {
            releasePlayer()
            cancelDelayedTask("watchDuration")
        }
    }

    /**
     * Taps the share button.
     */
    fun clickSecondaryAction() {
        binding.videoInfoLayout.shareButton.performClick()
    }

    fun showLiveLeaderboardFragment() {
    }

    /**
     * Returns the shared video properties, building them first when they are empty and a video is
     * set.
     */
    fun getPlaybackEventJson(): JSONObject {
        if (currentVideo == null) {
            return analyticsTracker.videoProperties.get()
        }
        if (analyticsTracker.videoProperties.get().length() == 0) {
            analyticsTracker.buildVideoProperties()
        }
        return analyticsTracker.videoProperties.get()
    }

    /**
     * Posted so the chat is restored after the current callback finishes.
     */
    fun dismissChatFragmentLater() {
        Handler(Looper.getMainLooper()).post {
            dismissChatFragment()
        }
    }

    /**
     * Any earlier DM screen is popped first, so only one is on the stack; the chat panel is marked
     * visible and the layout refreshed.
     */
    fun renderDm(
        userId: String,
        dmType: DmType?,
    ) {
        supportFragmentManager.popBackStack(
            DMFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        val dm = DMFragment.newInstance(userId, dmType, CallerType.USER_PROFILE_POPUP.value)
        dmChatFragment = dm
        isChatVisible = true
        openFragment(dm, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderDM")
    }

    /**
     * When returning from picture-in-picture with restartHomeOnFinish set and no resume pending,
     * the task is removed and the home activity starts in a fresh task. Otherwise the task is
     * removed and the normal finish runs.
     */
    override fun finish() {
        if (restartHomeOnFinish && isReturningFromPip && !isResumePending) {
            restartHomeOnFinish = false
            finishAndRemoveTask()
            startActivity(
                Intent.makeRestartActivityTask(
                    ComponentName(
                        this,
                        HomeActivity::class.java,
                    ),
                ),
            )
            return
        }
        finishAndRemoveTask()
        super.finish()
    }

    /**
     * Pops the top entry at once, then the interactions entry and anything above it, and shows the
     * chat again.
     */
    fun dismissDmInteractions() {
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStack(
            DmInteractionsFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        isInteractionsOpen = false
        openFragment(chatFragment)
    }

    /**
     * Clears the held chat messages and any open DM screen before opening the interactions panel.
     */
    fun renderDmInteractions() {
        chatMessages.clear()
        supportFragmentManager.popBackStack(
            DMFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        val interactions = DmInteractionsFragment.newInstance(streamMetaData)
        dmInteractionsFragment = interactions
        isInteractionsOpen = true
        openFragment(interactions, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderDMInteractions")
    }

    /**
     * Pops the leaderboard, clears its blocking flag and shows the chat.
     */
    fun dismissLeaderboard() {
        supportFragmentManager.popBackStackImmediate()
        isCastActive = false
        openFragment(chatFragment)
    }

    /**
     * Does nothing for a null id. Each viewer count update goes to the analytics counters and the
     * live count label, and the device status connection starts.
     */
    fun observeViewerCount(streamId: String?) {
        if (streamId == null) return
        chatViewModel.viewerCount.observe(this) { viewer ->
            val count = viewer ?: 0
            fullscreenPrefs.setVideoViewCount(count)
            analyticsTracker.videoViewCount = count
            binding.playerView.findViewById<TextView>(R.id.playerLiveCount).text = count.toLong().formatLong()
        }

        streamViewModel.connectDeviceStatus(streamId)
    }

    /**
     * Returns for a video that does not allow audio-only mode; with no video at all, it continues.
     * The service receives the stream info, and this screen finishes.
     */
    fun switchToAudioOnly(context: Context) {
        val video = currentVideo
        if (video != null && !video.isAudioOnlyModeEnabled()) {
            return
        }
        isAudioOnly = true
        val serviceIntent = Intent(this, AudioPlayBackService::class.java)
        serviceIntent.putExtra("audio_stream_info", buildAudioStreamInfo())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Handler(Looper.getMainLooper()).post {
                context.startForegroundService(serviceIntent)
            }
        } else {
            context.startService(serviceIntent)
        }
        finish()
    }

    /**
     * Opens the question panel in the chat container with the stream uid and the event properties
     * as a JSON string.
     */
    fun renderZenleNo() {
        val qaFragment =
            ZenleNoFragment.newInstance(
                streamUid,
                getPlaybackEventJson().toString(),
            )
        zenleNoFragment = qaFragment
        openFragment(qaFragment, R.id.chatContainer)
    }

    /**
     * Restores the controller turned off by openIapFragment, hides the panel, logs the visit again
     * and removes the IAP fragment. A completed purchase sends the sticker the chat was holding.
     */
    override fun onPurchaseRequested(isPurchased: Boolean) {
        binding.playerView.useController = true
        hideIapContainer()
        reportStreamAnalytics()
        iapController?.run {
            onResume()
            supportFragmentManager.beginTransaction().remove(this).commit()
        }
        iapController = null
        binding.playerIapContainer.setGone()
        if (isPurchased) {
            chatFragment?.sendPendingSticker()
        }
    }

    /**
     * Opens the leaderboard in the chat container with the stored stream data and URL, marks the
     * layout as blocked until it is dismissed, and wires its close to dismissLeaderboard.
     */
    fun renderLeaderboard() {
        // The stream observer sets instreamData once the stream has loaded.
        val data = instreamData
        val leaderboardUrl = currentVideo?.leaderboardUrl.orEmpty()
        val launchInfo = getLaunchInfo()
        val leaderboard =
            LeaderboardWebFragment.newInstance(
                data,
                leaderboardUrl,
                true,
                "stickerLeaderboard",
                launchInfo?.isFromDeepLink ?: false,
            )
        leaderboardFragment = leaderboard
        isCastActive = true
        openFragment(leaderboard, R.id.chatContainer)
        leaderboardFragment?.setDismissCallback(
            object : Dismissible {
                override fun close() {
                    dismissLeaderboard()
                }
            },
        )
        refreshPlayerLayout("PlayerActivity renderLeaderboard")
    }

    fun dismissVodFragmentLater() {
        Handler(Looper.getMainLooper()).post {
            dismissVodFragment()
        }
    }

    /**
     * Sets up the live layout: restricted viewers get the next live suggestion requested, and
     * everyone else has the queue cleared. The chat, the viewer count and the live ticker start,
     * the VOD controls hide and the progress bar is disabled.
     */
    fun showLiveLayout(video: Video) {
        hideStreamDescription()
        if (isChatRestrictedForUser()) {
            streamViewModel.nextLiveSuggestedVideo(video.uid)
        } else {
            setNextVideo(null)
        }
        binding.replayChatContainer.setGone()
        binding.playerView.findViewById<TextView?>(R.id.goLiveIndicator)?.setInvisible()
        observeViewerCount(video.uid)
        binding.commentContainer.setGone()
        binding.chatContainer.setVisible()
        binding.suggestedVideoContainer.setGone()

        analyticsTracker.streamJoinTime = video.getJoinedAfterSeconds()
        playbackMetrics.streamJoinTime = video.getJoinedAfterSeconds()
        streamViewModel.loadStreamState(video.uid)

        showChatFragment(video)
        binding.liveCountLayout.setVisibleOrGone(false)
        binding.videoInfoLayout.vodActions.setGone()
        binding.videoInfoLayout.playerInfo.postedAt.setGone()

        binding.playerView.findViewById<View>(R.id.playerLiveCount).setVisible()
        binding.playerView.findViewById<TextView>(R.id.playerLiveCount).text =
            video.viewersCurrent.formatLong()

        binding.playerView.findViewById<TextView?>(R.id.exo_duration)?.setGone()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false

        startLiveTicker(video)

        hideProgressViews()
        replayChatFragment = null
    }

    /** Sets the live bar to the time since [video] started and moves it on once per second. */
    private fun startLiveTicker(video: Video) {
        // A startedAt 90 s ago gives a bar of 90000 ms, then 91000, 92000 and so on.
        liveElapsedMillis = System.currentTimeMillis() - video.startedAt

        binding.playerView
            .findViewById<DefaultTimeBar?>(R.id.live_progress)
            ?.setDuration(liveElapsedMillis)
        binding.playerView
            .findViewById<DefaultTimeBar?>(R.id.live_progress)
            ?.setPosition(liveElapsedMillis)

        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, Locale.getDefault())

        runCancellableBlock {
            // blockJob is the job runCancellableBlock has just made, so this coroutine is its
            // child and cancelling blockJob stops the ticker.
            CoroutineScope(Dispatchers.IO + blockJob!!).launch {
                // Advances the live progress bar once per second
                while (isActive) {
                    delay(1000L)
                    withContext(Dispatchers.Main) {
                        liveElapsedMillis += 1000L
                        binding.playerView.findViewById<DefaultTimeBar?>(R.id.live_progress)?.apply {
                            setDuration(liveElapsedMillis)
                            setPosition(liveElapsedMillis)
                        }
                        binding.playerView.findViewById<TextView?>(R.id.exo_position)?.text =
                            Util.getStringForTime(formatBuilder, formatter, liveElapsedMillis)
                    }
                }
            }
        }
    }

    override fun onStreamReset() {
    }

    /**
     * Sets up a new video. If the previous video left event data and the audio service is not
     * playing, its final watch event goes out first. Then the stream data, flags and trackers are
     * reset, the header is filled, the layout is chosen (live, replay chat or VOD) and any pending
     * seek is applied.
     */
    fun setupVideo(video: Video) {
        if (analyticsTracker.eventProperties.get().length() != 0) {
            val isAudioServiceStopped =
                AudioPlayBackService.streamUid == null
            if (isAudioServiceStopped) {
                val shouldSetReportPending = currentVideo?.isLive() == true
                // A live video also logs a final interval event with stream_exit as its source
                // when the interval value is 0 or more; in audio-only mode the watch event is not
                // sent and the pending audio report is cleared instead.
                if (shouldSetReportPending) {
                    val livePayload = analyticsTracker.buildAllProperties()
                    if (livePayload.length() != 0) {
                        if (!isAudioOnly) {
                            analyticsTracker.trackWatchStream(
                                this,
                                livePayload,
                                analyticsTracker.playerSessionProperties.get(),
                            )
                        } else {
                            AudioPlayBackService.reportPending = false
                        }
                        val delayMillis = getAutoPlayDelayMillis()
                        if (delayMillis >= 0L) {
                            playbackMetrics.source = "stream_exit"
                            val payload =
                                livePayload.mergeWith(analyticsTracker.playerSessionProperties.get())
                            UnicornTracker.logEvent(
                                "watch_stream_interval",
                                playbackMetrics.enrichEvent(payload),
                            )
                        }
                    }
                } else {
                    val payload = analyticsTracker.buildAllProperties()
                    analyticsTracker.trackWatchVod(
                        this,
                        payload,
                        analyticsTracker.playerSessionProperties.get(),
                    )
                }
            }
        }
        val currentUser =
            if (isBackgroundAudio) streamViewModel.streamRelatedUserData.value?.userMetaData else null

        streamMetaData =
            StreamMetaData(
                video.uid,
                video.categories?.firstOrNull()?.uid,
                video.categories?.firstOrNull()?.label,
                video.streamer?.uid,
                video.getStreamerName(),
                video.streamer?.avatar,
                video.streamer?.followersCount ?: 0L,
                video.game?.uid,
                video.game?.name,
                video.streamer?.streamerType,
                streamExtraInfo?.stickerId,
                streamExtraInfo?.getStickerTabKey(),
                video.diamondConfettiURL ?: getAppConfig().url.diamondConfetti,
                video.getSlowModeTime(),
                video.getChatMode().value,
                video.chatConfig?.chatCost ?: -1,
                isFollowing,
                video.canBattleUp,
                isBlocked,
                video.showLeaderBoard,
                streamViewModel.streamRelatedUserData.value?.moderatorTypeValue ?: 0,
                video.chatConfig?.stickerOnlyChatEndsAt ?: 0L,
                isBackgroundAudio,
                currentUser,
                isVip = video.isVip,
            )
        chatViewModel.notificationsLoading.postValue(isReadyToPlay)
        streamerUid = video.streamer?.uid
        isLiveStream = video.isLive()
        isConvertedVod = video.isConvertedVOD()

        // Replay chat needs a converted VOD, the remote switch turned on, and a start after the
        // configured time.
        isReplayAvailable =
            video.isConvertedVOD() &&
            RemoteConfig.isReplayChatVisible &&
            video.startedAt > RemoteConfig.getReplayChatAvailabilityTimestamp()
        analyticsTracker.videoProperties = Property()
        analyticsTracker.eventProperties = Property()
        playbackMetrics.reset()
        playerStats.reset()
        analyticsTracker.replayChatEnabled = isReplayAvailable
        analyticsTracker.playerSessionProperties = Property()
        currentVideo = video
        val badgeUrl = video.streamerBadgeIcon
        val context = binding.videoInfoLayout.playerInfo.username.context
        if (badgeUrl != null && context != null) {
            context.loadImageAsDrawable(
                badgeUrl,
                16.dpToPx(),
                16.dpToPx(),
            ) { drawable: Drawable ->
                binding.videoInfoLayout.playerInfo.username
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            binding.videoInfoLayout.playerInfo.username
                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        // Session id made of the uid and the current time, e.g. "abc-12345".
        sourceScreen = "${currentVideo?.uid ?: ""}-${now()}"
        // Clears the queue and the start position, and stops any VOD countdown left from the
        // previous video.
        pendingVideo = null
        elapsedIntervals = 0
        lastPositionMs = 0L
        cancelDelayedTask("autoPlayTimer")
        binding.autoPlayTimer.setGone()
        binding.nextVideoLayout.nextVideoCard.root.setGone()
        // The tab info is captured now for the later visit log.
        analyticsTracker.sourceInfo = getTabInfo()
        handlePendingExtraInfo()
        cancelDelayedTask("tracker")
        startWatchTimeTracker(video)
        startWatchTimer()

        if (video.isLive()) {
            showLiveLayout(video)
        } else if (isReplayAvailable) {
            showReplayChat(video)
        } else {
            setupReplayVideo(video)
        }
        binding.videoInfoLayout.playerInfo.videoTags
            .renderTags(video.tags, video.categories)
        binding.videoInfoLayout.playerInfo.videoTitle.text = video.streamTitle
        if (video.description != null) {
            binding.videoInfoLayout.playerInfo.videoDescription.text = video.description
        }

        binding.videoInfoLayout.viewCountValue.text = video.totalViewCount.formatLong()
        binding.videoInfoLayout.likeCountValue.text =
            if (video.likeCount != null) video.likeCount?.toLong()?.formatLong() else null
        binding.videoInfoLayout.playerInfo.postedAt.text =
            DateUtils.getRelativeTimeSpanString(
                video.streamUploadTime,
                Calendar.getInstance().timeInMillis,
                DateUtils.MINUTE_IN_MILLIS,
            )
        binding.playerGameName.text = video.game?.name ?: ""
        binding.playerShimmerView.setGone()
        binding.playerContentRootView.setVisible()
        recordRenderUiTime()

        // Videos that allow audio-only mode get their controller alpha restored.
        if (video.isAudioOnlyModeEnabled()) {
            restoreControlAlpha()
        }

        restorePlaybackState()

        // Shares the new stream data through the DM view model.
        streamState.streamMetaData = streamMetaData
    }

    var isAudioOnly: Boolean = false
    var canEnterPip: Boolean = false
    var adTag: String? = null
    var adUnitId: String? = null
    var isChatFragmentVisible = true
    var isStreamStarted: Boolean = false
    var data: StreamExtraInfo? = null
    var intervalSeconds: Int = 0
    /**
     * Whether the stream can be seeked; many deep-link targets and the seek controls check it.
     */
    var canSeek: Boolean = false
    var counter: Long = 0L
    var pendingSeekPosition: Long = 0L
    var playbackChatFragment2: ChatFragment? = null
    var overlayFragment: Fragment? = null
    var chatFragmentReplay: ReplayChatFragment? = null
    var the7VideoFragment: ZenleNoFragment? = null
    var giftLeaderboardDialogFragment: LeaderboardWebFragment? = null
    var streamerInfo: String? = null
    var taskCenterDialogFragment: PlayerQuestFragment? = null
    var pendingVideoForTaskCenter: Video? = null
    var questDetailsDialogFragment: QuestDetailsFragment? = null
    var diceInteractionDialogFragment: DmInteractionsFragment? = null
    var DirectMessageView: DMFragment? = null
    var playbackPositionText: String = ""
    val qualityUrls: SparseArray<DefaultTrackSelector.SelectionOverride> = SparseArray()
    /**
     * Marks the portrait layout: adaptToPortrait sets it and adaptToLandscape clears it.
     */
    var isControllerVisible: Boolean = false

    /**
     * Fills in the streamer's avatar, name and badge, and opens the profile on tap; a null
     * streamer changes nothing.
     */
    fun bindStreamerInfo(streamer: Streamer?) {
        if (streamer != null) {
            binding.videoInfoLayout.playerInfo.avatar.loadImageWithPlaceholder(streamer.avatar, null)
            binding.videoInfoLayout.playerInfo.username.text = streamer.name

            // Show the streamer badge next to the name, or clear any previous badge
            val streamerBadgeIcon = currentVideo?.streamerBadgeIcon
            val context = binding.videoInfoLayout.playerInfo.username.context
            if (streamerBadgeIcon != null && context != null) {
                context.loadImageAsDrawable(streamerBadgeIcon, 16.dpToPx(), 16.dpToPx()) { drawable ->
                    binding.videoInfoLayout.playerInfo.username
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
            } else {
                binding.videoInfoLayout.playerInfo.username
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }

            binding.videoInfoLayout.playerInfo.playerUserWindow.setOnClickListener { view ->
                openStreamerProfile(streamer, view)
            }
        }
    }


    /**
     * Use the on back pressed method here to handle back navigation in the player screen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        // The notification is dismissed on every back press.
        streamNotificationView.dismiss(binding.notificationPlayerLayout)

        // The first open panel takes the back press, in this order: IAP, questions, leaderboard,
        // task center, quest details, interactions, DM, then chat. A panel that declines leaves
        // the screen as it is.
        if (binding.playerIapContainer.isVisible && iapController != null) {
            iapController?.onBackPressed()
        }
        // close interactive fragment
        else if (zenleNoFragment != null && zenleNoFragment?.isVisible == true) {
            if (zenleNoFragment?.handleBackPress() == true) {
                supportFragmentManager.popBackStackImmediate()
                openFragment(chatFragment)
            }

        }
        // Close leaderboard if visible
        else if (leaderboardFragment != null && leaderboardFragment?.isVisible == true) {
            if (leaderboardFragment?.shouldHandleBack() == true) {
                dismissLeaderboard()
            }
        }
        // close task center fragment
        else if (taskCenterFragment != null && taskCenterFragment?.isVisible == true) {
            if (taskCenterFragment?.isBackEnabled() == true) {
                closeTaskCenter()
            }
        }
        // Close quest details if visible
        else if (questDetailsDialogFragment != null && questDetailsDialogFragment?.isVisible == true) {
            if (questDetailsDialogFragment?.canGoBack() == true) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
        // Close dice clash dialog if visible
        else if (dmInteractionsFragment != null && dmInteractionsFragment?.isVisible == true) {
            if (dmInteractionsFragment?.handleBack() == true) {
                dismissDmInteractions()
            }
        }
        // Close DirectMessage fragment if visible
        else if (dmChatFragment != null && dmChatFragment?.isVisible == true) {
            if (dmChatFragment?.handleBackPressed() == true) {
                supportFragmentManager.popBackStackImmediate()
                openFragment(chatFragment)
            }
        } else if (chatFragment?.handleBackPressed() == true) {
            // Do nothing, handled inside fragment
        } else if (isControllerVisible) {
            // In the portrait layout, the controller hides and the next open item closes: reply
            // panel, overlay, then modal. With none open, the live suggestions may open on exit;
            // otherwise the ticker stops and the screen enters picture-in-picture when canEnterPip
            // is set, or finishes.
            binding.playerView.hideController()
            if (binding.commentReplyLayout.isVisible) {
                (supportFragmentManager.findFragmentById(R.id.commentContainer) as? CommentFragment)
                    ?.refreshIfNeeded()
                binding.commentReplyLayout.setGone()
                return
            }
            if (isOverlayShown) {
                hideOverlay()
            } else if (isModalShowing()) {
                dismissModal()
            } else {
                if (LiveSuggestionsEnabledFlag() && LiveSuggestionsOnBackFlag() && canSeek && pendingVideoForTaskCenter != null) {
                    lockOrientationAndShow("view_more_stream_exit", true)
                } else {
                    blockJob?.cancel()

                    if (canEnterPip) {
                        enterPictureInPicture()
                    } else {
                        finish()
                    }
                }
            }

        } else {
            // In landscape, the back press only returns to portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun isBackgroundAllowed(): Boolean {
        return true
    }

    /**
     * The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so quest details and everything
     * above them are popped as well.
     */
    fun closeTaskCenter() {
        // Remove the TaskCenter fragment that's in the backstack
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStack(QuestDetailsFragment::class.java.simpleName, 1)
        isChatFragmentVisible = false
        openFragment(chatFragment)
        refreshPlayerLayout("PlayerActivity closeTaskCenterOpenChat")

    }


    /**
     * Any open quest details are popped first, so only one copy is on the stack.
     */
    fun openQuestDetails(quest: Quest) {
        supportFragmentManager.popBackStack(QuestDetailsFragment::class.java.simpleName, 1)
        questDetailsDialogFragment = QuestDetailsFragment.newInstance(quest, streamMetaData)
        openFragment(
            questDetailsDialogFragment, R.id.chatContainer
        )
    }

    /**
     * Disables each video renderer while canEnterPip is set and enables it otherwise; nothing
     * happens without a player.
     */
    fun disableVideoRenderers() {
        if (player == null) return
        val mappedTrackInfo =
            (player?.trackSelector as? DefaultTrackSelector)
        for (i in 0 until player!!.rendererCount) {
            if (player!!.getRendererType(i) == C.TRACK_TYPE_VIDEO) {

                mappedTrackInfo?.setParameters(
                    mappedTrackInfo.parameters
                        .buildUpon()
                        .setRendererDisabled(i, canEnterPip)
                        .build()
                )

            }
        }
    }

    /**
     * Shows the replay chat for a converted VOD and reuses the fragment; one already added just
     * loads the new video. Removing item 1 leaves only window 0.
     */
    fun showReplayChat(video: Video) {
        hideSecondaryPanels()

        // Step 1: Create the replay chat fragment only once
        if (chatFragmentReplay == null) {
            chatFragmentReplay = ReplayChatFragment.newInstance(video)
        }

        chatFragmentReplay?.let { fragment ->
            if (fragment.isAdded) {
                fragment.loadVideo(video)
            } else {
                openFragment(fragment, R.id.replayChatContainer)
            }
        }

        // Step 2: Setup UI
        binding.replayChatContainer.setVisible()
        binding.chatContainer.setGone()
        binding.suggestedVideoContainer.setGone()
        binding.videoInfoLayout.commentCtaLayout.setGone()

        // Step 3: Stream ViewModel
        streamViewModel.loadVodDetails(video.uid)

        // Step 4: Live indicators
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setGone()
        binding.liveCountLayout.setGone()
        binding.chatContainer.setGone()
        binding.playerView.findViewById<View>(R.id.playerLiveCount).setGone()

        binding.playerView.findViewById<TextView>(R.id.exo_duration)
            ?.setVisible()

        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false

        // Step 5: Show Replay specific UI elements
        binding.videoInfoLayout.playerInfo.postedAt.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()

        binding.playerView.findViewById<TextView>(R.id.exo_position)
            ?.setVisible()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            ?.setVisible()

        // Hide live indicators when in VOD/Replay mode
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setGone()
        binding.playerView.findViewById<View>(R.id.live_progress).setGone()

        if ((player?.mediaItemCount ?: 0) > 1) {
            player?.removeMediaItem(1)
        }
    }

    override fun onExitFullscreen() {
        toggleOrientation()
    }

    override fun onFullscreen() {
        toggleOrientation()
    }

    /**
     * In picture-in-picture, a change to portrait is ignored while the landscape layout is in
     * place. Otherwise the layout adapts and the change counts as a fullscreen toggle.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AlitaLogger.log("PIP", "orientation changed - ${newConfig.orientation}")
        hideKeyboard()
        if (fullscreen && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !isControllerVisible) return
        adaptToOrientation(newConfig)
        analyticsTracker.playerFullScreenToggleCount = analyticsTracker.playerFullScreenToggleCount + 1
        chatController.recordVideoWatch()

    }

    /**
     * Reuses the screen for a new stream: dialogs close, state resets, the player is released and
     * the new info is read. Without a uid, or without a result from fetchVideoStream, the screen
     * finishes.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dismissModal()
        bottomSheet?.dismiss()

        qualityUrls.clear()

        resetPlayerState()
        intervalSeconds = 0
        counter = 0L
        analyticsTracker.streamUri = null
        analyticsTracker.playerFullScreenToggleCount = -1
        analyticsTracker.suggestedVideoSource = null

        adTag?.let { BannerAdHelper.preloadTag(it) }
        adTag = null
        adUnitId = null

        AlitaLogger.log("PlayerActivity","New intent $this | ${player?.toString() ?: "empty"}")

        player?.release()

        data = if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("stream_info", StreamExtraInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("stream_info") as? StreamExtraInfo
            }
        } else {
            null
        }

        streamerInfo = null
        streamUid = data?.streamUID
        playbackPositionText = data?.playbackPositionFromDL ?: "0"
        pendingSeekPosition = TimeUtils.parseDuration(playbackPositionText)

        overlayFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }

        // resetPlayerState() and resetFollowButton() run, and the view model and chat messages are
        // cleared, only when a stream UID is present. A null UID finishes the activity.
        streamUid?.let { buid ->
            resetPlayerState()
            resetFollowButton()
            streamViewModel.disconnectDeviceStatus()
            chatMessages.clear()

            val data = streamViewModel.fetchVideoStream(buid)
            if (data == null) {
                finish()
            }
        } ?: run {
            finish()
        }
        // The consumed info is replaced, as in onBindingCreated.
        intent?.putExtra("stream_info", StreamExtraInfo())
    }

    /**
     * Stops and releases the player, resumes banner preloading and stops the helpers. While
     * isFullscreen is set, the final watch event for the video is sent, unless its data is empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (binding.adContainer.isVisible) {
            adTag?.let { BannerAdHelper.preloadTag(it) }
        }
        BannerAdHelper.setAdsDisabled(false)
        BannerAdHelper.preloadPage(AdPlacement.PLAYER.screenName)
        // Without trickplay, the watch tracker logs one last time with stream_exit as its source.
        if (!analyticsTracker.trickplayEnabled) {
            watchTimeTracker.source = AnalyticsEvent.STREAM_EXIT.value
            watchTimeTracker.logIfDue(true)
        }
        player?.playWhenReady = false
        player?.stop()
        hideKeyboard()
        AlitaLogger.log("PlayerActivity","destroyed")
        player?.volume = 0f
        isAdPlaybackActive = false
        player?.release()
        player = null
        debugTextHelper?.stop()
        debugTextHelper = null
        blockJob?.cancel()
        if (!isFullscreen) return
        if (currentVideo?.isLive() == true) {
            val eventData = analyticsTracker.eventProperties.get()
            if (eventData.length() == 0) return
            if (!isAudioOnly)
                analyticsTracker.trackWatchStream(this, eventData, analyticsTracker.playerSessionProperties.get())
            else
                AudioPlayBackService.reportPending = false
            // A missing position counts as -1 and skips the interval event.
            if ((currentPosition ?: -1L) >= 0L) {
                chatController.setSource(AnalyticsEvent.STREAM_EXIT.value)
                val intervalData = JSONObject().put("stream_join_time", analyticsTracker.streamJoinTime).mergeWith(chatController.toAnalyticsJson()
                )
                val finalData = (intervalData).mergeWith(analyticsTracker.playerSessionProperties.get())
                UnicornTracker.logEvent(
                    "watch_stream_interval", chatController.enrichEvent(finalData)
                )
            }
        } else {
            val eventData = analyticsTracker.eventProperties.get()
            if (eventData.length() == 0) return
            if (!isAudioOnly)
                analyticsTracker.trackWatchVod(this, eventData, analyticsTracker.playerSessionProperties.get())
            else
                AudioPlayBackService.reportPending = false
        }
    }

    /**
     * A retry counts as a player seek and restarts the interval counters.
     */
    override fun onRetry() {
        analyticsTracker.playerSeekCount = analyticsTracker.playerSeekCount + 1
        chatController.reset()
    }

    /**
     * A normal close counts one ad second and logs a watch, while a forced skip counts a close.
     * Either way the current ad is cleared and playback resumes at full volume.
     */
    override fun onAdClosed(forceSkip: Boolean) {
        if (!forceSkip) {
            analyticsTracker.ad_watch_duration += 1
            with(InStreamAdAnalytics) { sendWatchAd(true) }
            adTag?.let { BannerAdHelper.preloadTag(it) }
        } else {
            analyticsTracker.total_ads_closed = analyticsTracker.total_ads_closed + 1
            with(InStreamAdAnalytics) { sendCloseAd() }
        }
        InStreamAdAnalytics.clearCurrentAd()
        player?.playWhenReady = true
        player?.volume = 1.0F
    }

    /**
     * Completion counts as watched, preloads the ad tag and resumes playback at full volume.
     */
    override fun onAdCompleted() {
        analyticsTracker.ad_watch_duration += 1
        with(InStreamAdAnalytics) { sendWatchAd(false) }
        InStreamAdAnalytics.clearCurrentAd()
        adTag?.let { BannerAdHelper.preloadTag(it) }
        player?.playWhenReady = true
        player?.volume = 1.0F
    }

    override fun onBannerAdClicked(tagID: String) {
        val banner = BannerAdEventProperty(
            adType = "banner_ad",
            eventSource = AdPlacement.PLAYER.screenName,
            adId = tagID
        )
        with(InStreamAdAnalytics) { sendBannerClickAd(banner) }
    }

    /**
     * Shows the loading-problem message and closes the screen.
     */
    fun showLoadError() {
        showToast(getStringRes(R.string.problem_loading_at_the_moment))
        finish()
    }
    var isFinishRequested = false
    var hasUserLeft = false
    var isReturningFromPip = false
    var sourceScreen: String? = null
    /**
     * Lifetime watch seconds, starting from the stored value; onStop saves it.
     */
    var allTimeVideoWatchTime: Long = storedWatchTime ?: 0L
    // Watch-time milestones reached so far (0 to 4), kept across sessions
    private var scrollState = getUserStore().watchTimeLevel.get()
    val followingReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // A null intent or a missing "isFollowing" extra counts as unfollowing, because
                // the extra defaults to false.
                val isUnfollowing = p1?.getBooleanExtra("isFollowing", false) != true
                // Both branches leave state equal to !isUnfollowing, which also goes into the
                // shared followingState.
                followingState = !isUnfollowing
                val state = if (isUnfollowing.not()) {
                    followingState ?: isFollowing
                } else {
                    !isUnfollowing
                }
                isFollowing = state
                updateFollowButton(state)
            }
        }
    val finishReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                finish()
            }
        }
    val backgroundReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // fullscreen is true while in picture-in-picture: there this broadcast (the
                // window's audio-only action) switches to audio-only playback; outside that mode
                // it only marks the user as having left.
                if (!fullscreen) {
                    hasUserLeft = true
                } else {
                    switchToAudioOnly(this@PlayerActivity)
                }
            }
        }
    override fun getFragmentContainerId() = R.id.chatContainer


    /**
     * Mirrors picture-in-picture into fullscreen, the shared flags and the trackers, and counts
     * each change. On leaving, the chat is told, the follow state restored, the live ticker
     * restarted and the banner set up again; on entering, the controller hides.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!isInPictureInPictureMode) isReturningFromPip = true
        isRunning = isInPictureInPictureMode

        // When chat is not fetched in picture-in-picture, stickerSent carries whether the window
        // is back to normal.
        if (liveChatConfig.shouldFetchChatInPIP == false) {
            chatViewModel.stickerSent.postValue(!isInPictureInPictureMode)
        }

        analyticsTracker.pipCount++
        chatController.recordPip()

        fullscreen = isInPictureInPictureMode

        app.util.blocked = isInPictureInPictureMode

        VmaxInStreamAdHelper.pipMode = isInPictureInPictureMode
        chatController.isInPipMode = isInPictureInPictureMode
        adCounter.isInPipMode = isInPictureInPictureMode

        if (isInPictureInPictureMode && bottomSheet?.isVisible == true) bottomSheet?.dismiss()

        if (isInPictureInPictureMode.not()) {
            val chatFragment = supportFragmentManager
                .findFragmentByTag(ChatFragment::class.java.simpleName) as? ChatFragment
            chatFragment?.onPipExited()

            followingState?.let {
                isFollowing = it
                updateFollowButton(it)
            }
            // The back press that entered picture-in-picture cancelled the live ticker.
            currentVideo?.takeIf { it.isLive() }?.let { startLiveTicker(it) }
            binding.bannerAdContainer.setGone()
            binding.videoInfoLayout.playerInfo.streamDescLayout.setGone()
            setupChatBannerAd()
        } else {
            binding.playerView.hideController()
        }

        refreshPlayerLayout("PlayerActivity onPictureInPictureModeChanged")
    }

    /**
     * Restarts the per-second tasks for the current video and registers the three receivers as not
     * exported, so only this app's broadcasts reach them; onStop unregisters them.
     */
    override fun onStart() {
        super.onStart()

        onLoginStateChanged(isLoggedIn())

        currentVideo?.let {
            startWatchTimeTracker(it)
            startWatchTimer()
        }
        streamViewModel.publishConnectedStatus()
        ContextCompat.registerReceiver(
            this, finishReceiver, IntentFilter("finish_player_activity"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, backgroundReceiver, IntentFilter("go_background"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, followingReceiver, IntentFilter("update_following"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        if (binding.adContainer.isVisible) {
            adTag?.let {
                VmaxInStreamAdHelper.trackAdImpression(it)
            }
        }
        BannerAdHelper.resumePage(AdSource.PLAYER.value)
    }

    /**
     * Saves the lifetime watch time, finishes when in picture-in-picture, hands over to audio when
     * the user left or audio-only mode is on, releases the player and unregisters the receivers
     * from onStart.
     */
    override fun onStop() {
        super.onStop()
        val sp = getAppStore().totalVideoWatchTime
        sp.set(allTimeVideoWatchTime)
        streamViewModel.publishDisconnectedStatus()
        trackOverrides.clear()
        if (fullscreen) finish()
        // canEnterPip is the audio-only flag, so an audio-only session moves to the audio service
        // when the screen stops without finishing.
        if (hasUserLeft || (canEnterPip && !isFinishing)) {
            switchToAudioOnly(this)
        }
        releasePlayer()
        unregisterReceiver(followingReceiver)
        unregisterReceiver(finishReceiver)
        unregisterReceiver(backgroundReceiver)
        if (binding.adContainer.isVisible) {
            adTag?.let {
                VmaxInStreamAdHelper.markAdRendered(it)
            }
        }
        BannerAdHelper.pausePage(AdSource.PLAYER.value)
    }

    /**
     * Leaving the app finishes the screen when a finish was requested; otherwise
     * picture-in-picture starts, unless audio-only mode (canEnterPip) is on.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        hasUserLeft = true
        if (isFinishRequested) {
            finish()
        } else if (canEnterPip.not()) {
            enterPictureInPicture()
        }
    }


    /**
     * The system-bar state is applied again whenever the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            applyOrientationUi(resources.configuration)
        }
    }

    /**
     * Follows the current streamer, with an empty uid when unknown, and passes on whether a
     * message may be sent and whether the request came from the prompt.
     */
    fun requestChatMessage(canSendMessage: Boolean, isFromPrompt: Boolean) {
        streamViewModel.followStreamer(
            streamViewModel.streamer.value?.uid ?: "",
            canSendMessage,
            isFromPrompt
        )
    }

    var taskCenterFragment: PlayerQuestFragment? = null

    var isTaskCenterShown = false

    /**
     * Opens the task center in the chat container, popping any earlier copy first.
     */
    fun renderTaskCenter() {
        hideKeyboard()
        supportFragmentManager.popBackStack(
            PlayerQuestFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        taskCenterFragment = PlayerQuestFragment.newInstance(streamMetaData)
        isTaskCenterShown = true

        openFragment(taskCenterFragment!!, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderTaskCenter")
    }

    // 10 for the streamer, 20 for general or lead moderators, 30 for global moderators, else -1
    fun getChatPermissionLevel(): Int {
        // The streamer check comes first, so a streamer who is also a moderator gets 10.
        return when {
            app.util.getUser()?.uid == (streamViewModel.streamer.value?.uid ?: "") -> 10
            moderatorType == ModeratorType.GEN_MODERATOR.value ||
                    moderatorType == ModeratorType.LEAD_MODERATOR.value -> 20

            moderatorType == ModeratorType.GLOBAL_MODERATOR.value -> 30
            else -> -1
        }
    }

    /**
     * Sets up a plain VOD: the suggested-videos fragment is reused, shown if already added and
     * added otherwise, with state loss allowed. The comment and VOD controls show, the live
     * controls hide, and window 1 is removed.
     */
    fun setupReplayVideo(video: Video) {
        hideIapContainer()
        hideStreamDescription()
        if (liveSession == null) liveSession = SuggestedVideosFragment.newInstance(video)
        liveSession?.apply {
            if (this.isAdded) {
                loadVideo(video.uid)
                supportFragmentManager.beginTransaction()
                    .show(this)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.suggestedVideoContainer, this)
                    .commitAllowingStateLoss()
            }
        }
        binding.videoInfoLayout.commentCtaLayout.setVisible()

        // The red indicator shows until the user has opened the comments from it once.
        if (getAppStore().redIndicatorPreference()
                .get(true)
        ) binding.videoInfoLayout.redIndicator.setVisible()
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setGone()
        hideSecondaryPanels()
        streamViewModel.loadVodData(video.uid)

        binding.replayChatContainer.setGone()
        binding.liveCountLayout.setGone()
        binding.chatContainer.setGone()
        binding.playerView.findViewById<View>(R.id.playerLiveCount).setGone()
        binding.playerView.findViewById<TextView>(R.id.exo_duration)?.visible()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false
        binding.videoInfoLayout.playerInfo.postedAt.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()
        binding.playerView.findViewById<TextView>(R.id.exo_position)
            ?.visible()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            ?.visible()
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setGone()
        binding.playerView.findViewById<View>(R.id.live_progress).setGone()
        player?.let {
            if (it.mediaItemCount > 1) it.removeMediaItem(1)
        }
        replayChatFragment = null
    }

    override fun onAdImpression() {
        // Hands the current video's thumbnail to the in-stream ad helper
        currentVideo?.thumbnail?.let {
            VmaxInStreamAdHelper.updateThumbnailUrl(it)
        }
    }

    var replayChatFragment: ReplayChatFragment? = null
    /**
     * Collects what the audio service needs to carry on: URLs, titles, viewer count, seekability,
     * position and play state; the position and play state are null without a player.
     */
    fun buildAudioStreamInfo(): AudioStreamInfo {
        // A live viewer count of 0 falls back to the video's own current viewer count
        val viewerCount = if (chatViewModel.viewerCount.value == 0) {
            currentVideo?.viewersCurrent?.toInt() ?: 0
        } else {
            chatViewModel.viewerCount.value ?: 0
        }
        return AudioStreamInfo(
            streamUid,
            playbackUrl,
            currentVideo?.streamer?.name,
            currentVideo?.thumbnail,
            currentVideo?.streamTitle,
            viewerCount,
            canSeek,
            player?.currentPosition,
            currentVideo?.streamer?.uid,
            player?.playWhenReady
        )
    }

    fun getChatMessages(): ArrayList<MessageResponse> = chatMessages

    /**
     * canEnterPip takes the audio-only state. The renderers follow it and the wave shows; in
     * portrait the container shrinks to 160 dp, or goes back to its computed height when the mode
     * is turned off.
     */
    fun setAudioOnlyMode(isAudioOnlyModeEnabled: Boolean) {
        canEnterPip = isAudioOnlyModeEnabled
        disableVideoRenderers()

        binding.audioWave.setVisibleOrGone(isAudioOnlyModeEnabled)
        if (isControllerVisible) {
            if (isAudioOnlyModeEnabled) {
                (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
                    .apply { height = dpToPx(160) }
                    .run { binding.mediaContainer.layoutParams = this }
            } else {
                scheduleStatsRefresh()
            }
        }
    }

    fun getStreamerCategory() = currentVideo?.streamer?.streamerCategory

    fun getStreamerType() = currentVideo?.streamer?.streamerType

    /**
     * Fills the three trackers from the current video and the launch info, then sends the watch
     * event; the autoplay duration defaults to -1.
     */
    fun populateAnalytics() {
        analyticsTracker.apply {
            sessionId = sourceScreen
            isLive = currentVideo?.isLive()
            videoId = currentVideo?.uid
            streamerName = currentVideo?.streamer?.name
            streamerId = currentVideo?.streamer?.uid
            followerCount = currentVideo?.followersCount
            categoryName = currentVideo?.game?.name
            categoryId = currentVideo?.game?.uid
            streamUrl = playbackUrl
            thumbnailUrl = currentVideo?.thumbnail
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            videoTags = currentVideo?.tags
            deeplink = getLaunchInfo()?.isFromDeepLink
            notif = getLaunchInfo()?.isFromNotification
            vodLength = currentVideo?.durationInSeconds
            videoUploadDate = currentVideo?.getUploadDate()
            vodViewCount = currentVideo?.totalViewCount
            streamStatus = currentVideo?.status
            videoLikesCount = currentVideo?.likeCount
            videoCommentsCount = currentVideo?.commentsCount
            audioOnlyModeEnabled = currentVideo?.audioOnlyModeEnabled
            streamerVip = currentVideo?.isVip

            autoplayWatchDurationTotal = streamExtraInfo?.playerMetaData?.autoPlayDuration ?: -1
        }

        chatController.apply {
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            streamStatus = currentVideo?.status
            isStreamerVip = currentVideo?.isVip
        }

        adCounter.apply {
            sessionId = sourceScreen
            videoId = currentVideo?.uid
            streamerName = currentVideo?.streamer?.name
            streamerId = currentVideo?.streamer?.uid
            categoryName = currentVideo?.game?.name
            categoryId = currentVideo?.game?.uid
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            streamStatus = currentVideo?.status
            streamUrl = playbackUrl
            streamerVip = currentVideo?.isVip
        }
        sendWatchEvent()
    }
    private val streamState by viewModels<DmSharedViewModel>()
    private val isLiveBannerShown by lazy { false }
    private var isPlaybackRestored: Boolean = false
    private val deferredValue: Lazy<Any?> = lazy { null }
    private var currentWindow: Int = 0

    private var controlsShown: Boolean = false
    private val activeTimers by lazy { findViewById<View>(R.id.active_timers) }

    /**
     * Set by the in-stream view; refreshPlayerLayout disables the gacha feature while it is set.
     */
    fun setInStreamVisible(isInStreamVisible: Boolean) {
        inStreamVisible = isInStreamVisible
    }

    /**
     * Styles both go-live indicators: live shows the live text in white at 10 sp on bg_live,
     * otherwise the go-live text in black at 8 sp on bg_not_live.
     */
    fun updateGoLiveIndicator(isLive: Boolean) {
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setBackgroundResource(
            if (isLive) {
                R.drawable.bg_live
            } else {
                R.drawable.bg_not_live
            }
        )
        if (isLive) {
            binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        } else {
            binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
        }
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.text =
            if (isLive) getStringRes(R.string.live) else getStringRes(R.string.go_live)
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setTextColor(
            if (isLive) {
                getColorRes(R.color.white)
            } else {
                getColorRes(R.color.black)
            }
        )
        binding.outGoLiveIndicator.setBackgroundResource(
            if (isLive) {
                R.drawable.bg_live
            } else {
                R.drawable.bg_not_live
            }
        )
        binding.outGoLiveIndicator.text =
            if (isLive) getStringRes(R.string.live) else getStringRes(R.string.go_live)
        if (isLive) {
            binding.outGoLiveIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        } else {
            binding.outGoLiveIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
        }
        binding.outGoLiveIndicator.setTextColor(
            if (isLive) {
                getColorRes(R.color.white)
            } else {
                getColorRes(R.color.black)
            }
        )
    }

    fun isFullscreen(): Boolean {
        return fullscreen
    }

    /**
     * Sets the alpha of the player view's direct children: 2 on the control view and 1 on Lottie
     * views.
     */
    fun restoreControlAlpha() = binding.playerView.run {
        for (index in IntRange(0, childCount - 1)) {
            when (val child = getChildAt(index)) {
                is PlayerControlView -> child.alpha = 2F
                is LottieAnimationView -> child.alpha = 1F
            }
        }
    }

    override fun onAdTimeout() {
        with(InStreamAdAnalytics) { sendTimeoutAd() }
    }

    /**
     * Null until the streamer is loaded; missing names and ids become empty strings.
     */
    fun buildFollowEventProperty(): FollowEventProperty? {
        val streamer = streamViewModel.streamer.value
        return streamer?.let {
            FollowEventProperty(
                isStreamFollow = true,
                streamer_name = it.name.orEmpty(),
                streamer_id = it.uid.orEmpty(),
                category_name = currentVideo?.game?.name.orEmpty(),
                category_id = currentVideo?.game?.uid.orEmpty()
            )
        }
    }

    /**
     * True when the liveSuggestions tag belongs to a visible bottom sheet.
     */
    fun isLiveSuggestionsVisible(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("liveSuggestions")
        return fragment is BottomSheetDialogFragment && fragment.isVisible
    }

    /**
     * The VOD views become gone, while the live ones become invisible and keep their space.
     */
    fun hideProgressViews() {
        binding.playerView.findViewById<TextView>(R.id.exo_position)?.setGone()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.setGone()
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)
            ?.setInvisible()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
            ?.setInvisible()
    }

    fun getPlayerOverlay(): View = activeTimers

    /**
     * Turns the player controller off while the store is open, and onPurchaseRequested turns it
     * back on. The fragment replaces the IAP container's content and gets this activity as its
     * transaction listener.
     */
    fun openIapFragment(source: String?, filter: String?, stickerId: String?) {
        binding.playerView.useController = false
        iapController = IapFragment.newInstance(
            2,
            IAPEventInfo(
                source = source.orEmpty(),
                streamerID = currentVideo?.streamer?.uid,
                videoID = currentVideo?.uid,
                categoryID = currentVideo?.game?.uid,
                categoryName = currentVideo?.game?.name,
                streamerName = currentVideo?.streamer?.name,
                stickerId = stickerId,
                filter = filter
            )
        )
        binding.playerIapContainer.setVisible()
        iapController?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.playerIAPContainer, it).commit()
            it.onResume()
        }
        iapController?.setTransactionListener(this)
    }

    /**
     * Applies a pending seek once: to window 1 when seekable, and to window 0 otherwise or for
     * positions of 1 to 32000 ms. With canSeek, 45000 seeks to window 1 at 45000 and 20000 to
     * window 0 at 20000. The controls then follow the chosen window.
     */
    @Suppress("MagicNumber")
    fun restorePlaybackState() {
        if (pendingSeekPosition > 0) {
            currentWindow = if (canSeek) 1 else 0
            if (pendingSeekPosition in 1L..32000L) {
                currentWindow = 0
            }
            isPlaybackRestored = true
            player?.seekTo(currentWindow, pendingSeekPosition)
            pendingSeekPosition = 0
        }
        if (currentVideo?.isLive() == true && currentWindow == 0) {
            hideProgressViews()
            updateGoLiveIndicator(true)
        } else if (currentWindow == 1) {
            binding.playerView.findViewById<TextView>(R.id.exo_position)?.setVisibleOrGone(
                currentWindow == 1 && currentVideo?.isLive() == true
            )
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                ?.setVisibleOrGone(currentWindow == 1)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.isEnabled =
                true
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
                ?.setVisibleOrGone(currentWindow == 0)
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)
                ?.setVisibleOrGone(currentWindow == 0 && currentVideo?.isLive() == true)
            updateGoLiveIndicator(false)
            controlsShown = false
        }
    }
    /**
     * Companion state is shared by every instance of this screen.
     */
    companion object {
        /**
         * Set on each picture-in-picture change; isPipActive reads it.
         */
        private var isRunning = false
        fun isPipActive() = isRunning
        /** Whether a full-screen video is playing; cleared when that screen closes. */
        private var isPlaying = false
        fun setPlaying(playing: Boolean) {
            isPlaying = playing
        }
        var savedState: Boolean? = null
        var isAdPlaybackActive = false
        /**
         * Last known follow state, shared across instances and null until known;
         * applyStreamRelatedUserData and onFollowStateChanged read it with !! after assigning it.
         */
        @JvmField
        var followingState: Boolean? = null
        @JvmField
        var isAudioOnlyActive: Boolean = false
        private var isMuted: Boolean = false
        val isLiveEnabled: Boolean
            get() = isMuted

        /**
         * Does nothing without a stream uid. FLAG_ACTIVITY_REORDER_TO_FRONT brings a running
         * instance to the front, and that instance receives the intent in onNewIntent.
         */
        fun startWithStreamInfo(
            context: Context,
            streamExtraInfo: StreamExtraInfo?,
            launchInfo: LaunchInfo?
        ) {
            streamExtraInfo?.streamUID?.let {
                val starter = Intent(context, PlayerActivity::class.java)
                starter.run {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("stream_info", streamExtraInfo)
                    putExtra("launchInfo", launchInfo)
                }
                context.startActivity(starter)
            }
        }

        /**
         * Does nothing for a null uid; the reply id and the link's query parameters go into the
         * stream info.
         */
        fun startWithStreamUid(
            context: Context,
            streamUid: String?,
            replyId: String? = null,
            launchInfo: LaunchInfo? = null,
            data: Uri? = null
        ) {
            if (streamUid == null) {
                return
            }
            val starter = Intent(context, PlayerActivity::class.java)
            starter.run {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // For a deep link, the sub_type, sticker_id and tab_key query parameters become the
                // target in the player, the sticker and featured SKU. Without a link, all are null.
                putExtra(
                    "stream_info",
                    StreamExtraInfo(
                        streamUID = streamUid,
                        stickerId = data?.getQueryParameter("sticker_id"),
                        tabKey = data?.getQueryParameter("tab_key"),
                        parentReplyID = replyId,
                        subType = data?.getQueryParameter("sub_type")
                    )
                )
                putExtra("launchInfo", launchInfo)
            }
            context.startActivity(starter)
        }
    
    }
}
