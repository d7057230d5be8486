package com.belsanix.ivory.view.activities

import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import ads.instream.PlaybackMetrics
import analytics.PlayerAnalytics
import ads.instream.PlayerStats
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.media3.common.Format
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import app.injection.BasePlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.service.AudioPlayBackService
import common.ActionViewModelHolder
import analytics.AnalyticsEvent
import analytics.ChatFilter
import app.binding.PlayerLayoutBinding
import app.listeners.RetryListener
import app.sticker.sheets.StreamNotificationView
import app.share.sheet.ShareBottomSheet
import app.home2.ChatModeratorSheet
import app.home2.CommentFragment
import app.home2.IapFragment
import app.home2.SuggestedVideosFragment
import app.unicorn.UnicornTracker
import types.AdSource
import app.util.AlitaLogger
import app.util.AndroidUtils
import util.DebugConfig
import app.util.EmulatorDetector
import util.RemoteConfig
import app.util.ScreenMetrics
import app.util.TimeUtils
import util.dpToPx
import util.getAppConfig
import util.getUser
import util.isLoggedIn
import util.mergeJson
import util.now
import util.setGone
import util.setVisible

/**
 * Player screen that also receives in-app purchase, audio-only toggle, in-stream ad, banner ad and
 * retry callbacks.
 */
class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(), IapFragment.IapTransactionListener,
    StreamNotificationView.OnAudioOnlyModeListener, VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener, RetryListener {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives this activity.
         * Null means the follow state is not known yet.
         */
        var followingState: Boolean? = null
    }

    var currentVideo: Video? = null
    var isChatVisible = false
    var isBackgroundAudio = false
    var hasStartPosition = false
    var dialogLayout: View? = null
    var bottomSheet: ShareBottomSheet? = null
    var player: ExoPlayer? = null
    var isFlagO: Boolean = false
    var screenHeight = 0
    var streamExtraInfo: StreamExtraInfo? = null
    var streamUid: String? = null
    var chatModeIndex = 0
    var bandwidthMeter: DefaultBandwidthMeter? = null
    var loadAttempts = 0
    var canSeek = false
    var lastPlayedPosition = 0L
    var isStreamPlayable = false
    var deepLinkPosition = 0L
    var isBlocked = false
    var isFollowing = false
    var streamMetaData: StreamMetaData? = null
    var isStreamerBlocked = false
    var isAudioOnly: Boolean = false
    var isFullscreen = false
    var chatFragment: ChatFragment? = null
    var liveSession: SuggestedVideosFragment? = null
    var commentSheet: CommentFragment? = null
    var elapsedIntervals: Int = 0
    var moderatorSheet: ChatModeratorSheet? = null
    var blockedView: View? = null
    var isResumePending: Boolean = false
    var savedTimeMs = 0L
    val statsRefreshS: Int
    val chatMaxRetry: Int
    val retryDelayMs: Int
    lateinit var playbackPositionText: String
    var currentChatMode = 0
    val trackOverrides: SparseArray<DefaultTrackSelector.SelectionOverride>
    val chatController: PlaybackMetrics
    val adCounter: PlayerStats
    var moderatorType = 0
    val actionViewModel: ActionViewModelHolder
    val analyticsTracker: PlayerAnalytics
    val broadcastReceiver: BroadcastReceiver

    override fun getLayoutResId() = R.layout.activity_player

    fun dismissLiveSuggestions() {
        (supportFragmentManager.findFragmentByTag("liveSuggestions") as? BottomSheetDialogFragment)
            ?.let { if (it.isVisible) it.dismiss() }
    }

    fun sendWatchInterval() {
        if (currentVideo == null) return
        buildAnalyticsJson()
        if (!canSeek) return
        // A zero or negative interval turns interval logging off entirely.
        if (autoPlayDelayMillis <= 0) return
        // Logs one interval event each time the watched duration reaches the interval length
        if (chatController.videoWatchDuration == autoPlayDelayMillis) {
            chatController.source = AnalyticsEvent.INTERVAL.value
            val json = chatController.toAnalyticsJson().mergeJson(analyticsTracker.videoPropertiesJson)
            UnicornTracker.logEvent("watch_stream_interval", chatController.enrichEvent(json))

            // Reset after logging so the equality check above can match again at the next
            // interval.
            chatController.reset()
        }
    }

    fun postShareButtonSetup() {
        binding.videoInfoLayout.infoRoot.post { setupShareButton() }
    }

    /**
     * Schedules hiding the system UI unless the activity is finishing or busy.
     */
    fun scheduleHideSystemUi() {
        // The condition is checked when the task runs, because the activity may have started
        // finishing after it was scheduled.
        postTimedTask(3, "decorUI") {
            if (!this.isFinishing && !isActivityBusy()) hideSystemUI(binding.playerView)
        }
    }

    fun resetFollowButton() {
        val button = binding.videoInfoLayout.followContainer.followButton
        button.setGone()
        binding.videoInfoLayout.likeIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
    }

    fun logStreamStats(force: Boolean, selectedBitrate: String?, selectedFormat: Format?) {
        // Stats are skipped while isAudioModeAvailable is true, which resetPlayerState sets.
        if (currentVideo == null || analyticsTracker.isAudioModeAvailable) return

        buildAnalyticsJson()

        // Each field is filled only while null, so the first value seen stays for the session.
        if (adCounter.bitrate == null) adCounter.bitrate = selectedBitrate
        if (adCounter.videoFormat == null) adCounter.updateVideoFormat(selectedFormat)

        if (adCounter.streamUri == null) {
            // Only HLS manifests give a URI. Otherwise it stays null and is tried again on the
            // next call.
            val manifest = player?.currentManifest as? HlsManifest
            adCounter.streamUri = manifest?.mediaPlaylist?.baseUri
        }
        // A forced log skips the player snapshot and logs the stats as they stand.
        if (!force) adCounter.updateFromPlayer(this, player, bandwidthMeter)

        adCounter.logIfDue(force)
    }

    fun dismissSheets() {
        if (dialogLayout != null) {
            hideDialogStubs()
        }
        bottomSheet?.let { if (it.isVisible) it.dismiss() }
        moderatorSheet?.let { if (it.isVisible) it.dismiss() }
    }

    fun resetPlayerState() {
        commentSheet = null
        liveSession = null

        isAudioOnly = false
        isFullscreen = false

        isFollowing = false
        // Clearing the shared companion value also affects any other instance.
        followingState = null
        isBlocked = false

        isStreamerBlocked = false
        moderatorType = 0
        updateFollowButton(false)

        setLaunchInfo(null)
        chatModeIndex = 0

        dismissLiveSuggestions()

        analyticsTracker.startTimeMs = now()
        analyticsTracker.isAudioModeAvailable = true
    }

    override fun onBindingCreated() {
        initViews()

        analyticsTracker.startTimeMs = now()

        // Posted so seekToLiveEdge runs after the current message and layout pass.
        window?.decorView?.post {
            seekToLiveEdge()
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

        // From TIRAMISU the typed overload is used. Older releases cast, and an extra of another
        // type yields null.
        streamExtraInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("stream_info", StreamExtraInfo::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("stream_info") as? StreamExtraInfo
        }

        // Clears the consumed stream info so it is not reused
        intent?.putExtra("stream_info", StreamExtraInfo())

        streamUid = streamExtraInfo?.streamUID
        lastPlayedPosition = streamExtraInfo?.playerStartFrom ?: 0L
        // Defaults to "0" so parseDuration always receives text.
        playbackPositionText = streamExtraInfo?.playbackPositionFromDL ?: "0"
        deepLinkPosition = TimeUtils.parseDuration(playbackPositionText)
        // Set from the extra being present, not from its value, so a start of 0 still counts as a
        // start position.
        hasStartPosition = streamExtraInfo?.playerStartFrom != null
        binding.playerShimmerView.setVisible()
        binding.playerContentRootView.setGone()
        streamUid?.apply {
            streamViewModel.fetchVideo(this)
        }

        streamViewModel.fetchReportReason()

        // Two null uids also compare equal, so this is true when neither the service nor the
        // intent names a stream.
        AudioPlayBackService.isCurrentStream = AudioPlayBackService.currentStreamUid == streamUid
        // Compared with true because the flag is a nullable Boolean.
        if (AudioPlayBackService.isReportPending == true) {
            isBackgroundAudio = true
            setAudioOnlyMode(true)
            binding.playerView.findViewById<SwitchCompat>(R.id.onlyAudioSwitch)?.isChecked = true
            // A start position separates reopening from the notification from reopening from the
            // app.
            if (hasStartPosition) {
                analyticsTracker.reopenedFromNotificationCount++
            } else analyticsTracker.reopenedFromAppCount++
        }
        setupControls()
        updatePipButtons()
        AlitaLogger.log("LocoDeepLink", "player created")

        binding.videoInfoLayout.likeButton.setOnClickListener { onLikeClicked(it) }
        if (EmulatorDetector.isAlerted()) {
            // stopService may throw. The error is only printed in debug builds.
            try {
                stopService(Intent(this, AudioPlayBackService::class.java))
            } catch (e: Exception) {
                if (DebugConfig.isDebug) e.printStackTrace()
            }
        }

        VmaxInStreamAdHelper.resetPipMode()
    }

    /**
     * Logged-out users and the streamer are never restricted. With no metadata, chatMode is null
     * and the result is false.
     */
    fun isChatRestrictedForUser(): Boolean {
        return isLoggedIn() &&
                getUser()?.uid != streamMetaData?.streamerUID &&
                streamMetaData?.chatMode == ChatFilter.FOLLOWERS_ONLY.value && !isFollowing
    }

    fun hideStreamDescription() {
        binding.videoInfoLayout.followContainer.streamDescLayout.setGone()
    }

    /**
     * isFollowing is assigned before chatRestricted is computed, so the restriction check sees the
     * new follow state.
     */
    fun applyStreamRelatedUserData(streamRelatedUserData: StreamRelatedUserData) {
        moderatorType = streamRelatedUserData.moderatorTypeValue
        isBlocked = streamRelatedUserData.isBlocked
        isFollowing = streamRelatedUserData.isFollowing
        followingState = streamRelatedUserData.isFollowing
        streamViewModel.streamRelatedUserData.value?.isFollowing = followingState!!
        chatViewModel.chatRestricted.l(isChatRestrictedForUser())
        isStreamerBlocked = streamRelatedUserData.isStreamerBlocked
        analyticsTracker.isFollowingStreamer = isFollowing
        updateFollowButton(streamRelatedUserData.isFollowing)
        if (streamRelatedUserData.isLiked) {
            binding.videoInfoLayout.likeIcon.setImageResource(R.drawable.ic_like_fill_24dp)
        } else {
            binding.videoInfoLayout.likeIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
        }
        if (isStreamerBlocked) {
            // Pauses playback and shows the blocked overlay
            binding.playerView.findViewById<ImageButton>(R.id.exo_play_pause)?.performClick()
            blockedView = showOverlay(R.layout.blocked_interstitial, false)
            blockedView?.findViewById<ImageView>(R.id.backButton)?.setOnClickListener { onCloseClick(it) }
            blockedView?.findViewById<TextView>(R.id.unBlockBtn)?.setOnClickListener { onStreamerClick(it) }
        }
    }

    /**
     * The analytics session is kept while audio continues in the background.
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

    fun loadStreamUserData() {
        currentVideo?.uid?.let { streamViewModel.updateStreamPlayBackInfo(it, true) }
    }

    fun setupChatBannerAd() {
        val nativeConfig = RemoteConfig.getAdConfig()?.streamAds?.inStreamBannerAds?.chatBanner
        // The banner is hidden when the config is missing, not marked visible, or when the current
        // status is not listed. A null list also hides it.
        if (nativeConfig == null || nativeConfig.shouldVisible != true ||
            nativeConfig.enabledByStreamStatus?.contains(currentVideo?.status) != true
        ) return binding.bannerAdContainer.setGone()

        nativeConfig.tagID?.let {
            binding.bannerAdContainer.apply {
                val screenWidth = AndroidUtils.screenWidth(this@PlayerActivity)
                // Falls back to 50 dp, converted to pixels.
                val adHeight = dpToPx(nativeConfig.adHeight ?: 50)
                val lp = layoutParams
                // With no layout params yet, the container keeps its size.
                lp?.width = screenWidth
                lp?.height = adHeight
            }
            val tagID = it
            BannerAdHelper.loadBanner(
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

    fun showChatFragment(video: Video) {
        val remote = FirebaseRemoteConfig.getInstance()
        val isStickerAutoOpenOn = remote.getBoolean("auto_open_sticker_tray")
        // Empty entries are dropped, so an empty config string gives an empty list.
        val greenListedStreamerIds = remote.getString("auto_open_sticker_streamers").split(",").filter { it.trim().isNotEmpty() }
        // The remote value is a Long and is narrowed to Int.
        val autoOpenTabPosition = remote.getLong("auto_open_sticker_tab").toInt()
        val shouldAutoOpenSticker = isStickerAutoOpenOn && greenListedStreamerIds.contains(currentVideo?.streamer?.uid)
        // Null when auto-open does not apply, so the chat opens no tab by default.
        val deepLinkedTabPosition = if (shouldAutoOpenSticker) autoOpenTabPosition else null
        val oldLayout = this.supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName) as? ChatFragment

        // The previous chat fragment's state is cleared before it is replaced.
        oldLayout?.clearChatState()

        // User metadata is passed only in audio-only mode.
        val metaData = if (isAudioOnly) streamViewModel.streamRelatedUserData.value?.userMetaData else null

        // A sticker tab from the launch info wins over the remote auto-open tab. A chat cost of -1
        // stands in for a missing chat config.
        chatFragment = ChatFragment.newInstance(
            StreamMetaData(
                video.uid,
                video.categories?.getOrNull(0)?.uid,
                video.categories?.getOrNull(0)?.label,
                video.streamer?.uid,
                video.streamerName,
                video.streamer?.avatar,
                video.streamer?.followersCount ?: 0L,
                video.game?.uid,
                video.game?.name,
                video.streamer?.streamerType,
                streamExtraInfo?.stickerId,
                streamExtraInfo?.stickerTabKey ?: deepLinkedTabPosition,
                video.diamondConfettiURL ?: getAppConfig().url.diamondConfetti,
                video.slowModeTime,
                video.chatMode.value,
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
        replaceFragment(chatFragment!!)
        // Posted so resumeStreamInfo runs after the current pass, once the fragment replacement
        // has been requested.
        binding.chatContainer.post { resumeStreamInfo() }
    }
}
