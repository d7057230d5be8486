package com.belsanix.ivory.view.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.DefaultTimeBar
import app.ads.banner.BannerAdHelper
import ads.InStreamAdHelper
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.fragments.ReplayChatFragment
import com.belsanix.ivory.view.service.AudioPlayBackService
import app.binding.PlayerLayoutBinding
import dm.CallerType
import dm.DmType
import app.home2.ChatModeratorSheet
import app.home2.CommentFragment
import app.home2.DMFragment
import app.home2.Dismissible
import app.home2.DmInteractionsFragment
import app.home2.IapFragment
import app.home2.ZenleNoFragment
import app.home2.LeaderboardWebFragment
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ActionButtonListener
import app.listeners.RetryListener
import app.sticker.sheets.StreamNotificationView
import org.json.JSONObject
import app.unicorn.UnicornTracker
import app.util.RemoteConfig
import util.dpToPx
import util.formatLong
import util.getAppConfig
import util.getTabInfo
import util.loadImageAsDrawable
import util.mergeJson
import util.now
import util.setGone
import util.setInvisible
import util.setVisible
import util.setVisibleOrGone

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(), IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener, InStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener, RetryListener {
    companion object {
        /**
         * Held in the companion object, so one value is shared by every PlayerActivity instance in
         * the process.
         */
        var isAdPlaybackActive: Boolean = false
    }

    private var currentVideo: Video? = null

    private var isCastActive: Boolean = false
    private var isInteractionsOpen = false
    private var isPlayerReady = false
    private var isChatVisible = false
    private var hasStartPosition = false

    private var chatFragment: ChatFragment? = null
    private var replayChatFragment: ReplayChatFragment? = null
    private var commentSheet: CommentFragment? = null
    private var zenleNoFragment: ZenleNoFragment? = null
    private var leaderboardFragment: LeaderboardWebFragment? = null
    private var moderatorSheet: ChatModeratorSheet? = null
    private var dialogLayout: View? = null
    private var playerHeight = 0
    private var player: ExoPlayer? = null
    private var isLiveStream = false
    private var restartHomeOnFinish = false

    private val trackOverrides = SparseArray<DefaultTrackSelector.SelectionOverride>()
    private lateinit var inStreamData: InstreamData
    private var isReturningFromPip = false
    private var streamExtraInfo: StreamExtraInfo? = null
    private var streamMetaData: StreamMetaData? = null
    private var streamUid: String? = null
    private var pendingStreamId: String? = null
    private var elapsedIntervals: Int = 0
    private val playbackMetrics = PlaybackMetrics()
    private val playerStats = PlayerStats()
    private var canSeek: Boolean = false

    private var lastPositionMs: Long = 0L
    private var liveElapsedMillis: Long = 0L
    private var isConvertedVod = false
    private var isReplayAvailable = false
    private var isBlocked = false
    private var isBattleUpAllowed = false
    private var isFollowing = false
    private var isBackgroundAudio = false
    private var streamerUid: String? = null
    private var pendingVideo: Video? = null
    private var sourceScreen: String? = null
    private var isResumePending = false
    private val analyticsTracker = PlaybackAnalytics()

    private var iapController: IapFragment? = null
    private var dmChatFragment: DMFragment? = null
    private var dmInteractionsFragment: DmInteractionsFragment? = null

    private var isAudioOnly = false

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        chatFragment?.onLoginChanged(isLoggedIn)
        commentSheet?.onLoginChanged(isLoggedIn)
    }

    fun clickFirstAction() {
        binding.videoInfoLayout.streamDetailsLayout.primaryActionButton.performClick()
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

    override fun onPlayWhenReady() {
        // The player is released and the watch timer stopped only when playback was set to play
        // when ready.
        if (player?.playWhenReady == true) {
            releasePlayer()
            stopWatchTimer()
        }
    }

    fun clickSecondaryAction() {
        binding.videoInfoLayout.secondaryActionButton.performClick()
    }

    fun showLiveLeaderboardFragment() {
    }

    /**
     * Without a current video the stored JSON is returned as it is, possibly empty. Otherwise it
     * is built once, on first request while empty.
     */
    fun getPlaybackEventJson(): JSONObject {
        if (currentVideo == null) {
            return analyticsTracker.getVideoPropertiesJson()
        }
        if (analyticsTracker.getVideoPropertiesJson().length() == 0) {
            analyticsTracker.buildVideoProperties()
        }
        return analyticsTracker.getVideoPropertiesJson()
    }

    fun dismissChatFragmentLater() {
        // The post delays dismissal until the current main-thread message has finished.
        Handler(Looper.getMainLooper()).post {
            dismissChatFragment()
        }
    }

    fun renderDm(
        userId: String,
        dmType: DmType?,
    ) {
        // Popping the DMFragment entry inclusively removes any earlier DM screen, so only one
        // stays on the back stack.
        supportFragmentManager.popBackStack(
            DMFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        val dm = DMFragment.newInstance(userId, dmType, CallerType.USER_PROFILE_POPUP.value)
        dmChatFragment = dm
        isChatVisible = true
        replaceChatContainer(dm, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderDM")
    }

    override fun finish() {
        // Only the return-from-picture-in-picture case with the restart flag set and no pending
        // resume restarts the home screen. The flag is cleared first so a second finish() runs the
        // normal path, and super.finish() is skipped here because this task is already removed.
        if (restartHomeOnFinish && isReturningFromPip && !isResumePending) {
            restartHomeOnFinish = false
            finishAndRemoveTask()
            // makeRestartActivityTask launches the home screen as the root of a fresh task, so the
            // player task removed above does not come back.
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

    fun dismissDmInteractions() {
        // The synchronous pop removes the top entry at once; the named inclusive pop below is
        // queued.
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStack(
            DmInteractionsFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        isInteractionsOpen = false
        closeFragment(chatFragment)
    }

    fun renderDmInteractions() {
        clearChatMessages()
        supportFragmentManager.popBackStack(
            DMFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        val interactions = DmInteractionsFragment.newInstance(streamMetaData)
        dmInteractionsFragment = interactions
        isInteractionsOpen = true
        replaceChatContainer(interactions, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderDMInteractions")
    }

    fun dismissLeaderboard() {
        supportFragmentManager.popBackStackImmediate()
        isCastActive = false
        closeFragment(chatFragment)
    }

    /**
     * A null stream id returns before any observer is added or the device status is connected.
     */
    fun observeViewerCount(streamId: String?) {
        if (streamId == null) return
        getChatViewModel().getViewerCount().observe(this) { viewer ->
            val count = viewer ?: 0
            getFullscreenPrefs().setViewerCount(count)
            getAnalyticsTracker().setViewerCount(count)
            binding.playerView.findViewById<TextView>(R.id.playerLiveCount).text = count.toLong().formatLong()
        }

        getStreamViewModel().connectDeviceStatus(streamId)
    }

    fun switchToAudioOnly(context: Context) {
        val video = currentVideo
        // Audio-only is refused only when a video is loaded and has that mode disabled. With no
        // current video it proceeds.
        if (video != null && !video.isAudioOnlyModeEnabled) {
            return
        }
        // This is set before finish() so later analytics handling can tell the session moved to
        // audio.
        isAudioOnly = true
        val serviceIntent = Intent(this, AudioPlayBackService::class.java)
        serviceIntent.putExtra("audio_stream_info", buildAudioStreamInfo())
        // Android O and later require startForegroundService for a service started from here;
        // older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Handler(Looper.getMainLooper()).post {
                context.startForegroundService(serviceIntent)
            }
        } else {
            context.startService(serviceIntent)
        }
        finish()
    }

    fun renderZenleNo() {
        val qaFragment =
            ZenleNoFragment.newInstance(
                pendingStreamId,
                getPlaybackEventJson().toString(),
            )
        zenleNoFragment = qaFragment
        replaceChatContainer(qaFragment, R.id.chatContainer)
    }

    override fun onPurchaseResult(isPurchased: Boolean) {
        // Player controls are re-enabled before the purchase fragment is removed.
        binding.playerView.useController = true
        hideIapContainer()
        reportStreamAnalytics()
        iapController?.run {
            onResume()
            supportFragmentManager.beginTransaction().remove(this).commit()
        }
        iapController = null
        binding.playerIAPContainer.setGone()
        // A pending sticker is sent only when the purchase succeeded.
        if (isPurchased) {
            chatFragment?.sendPendingSticker()
        }
    }

    fun renderLeaderboard() {
        // inStreamData is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        val data = inStreamData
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
        replaceChatContainer(leaderboard, R.id.chatContainer)
        // The dismiss callback is attached after the fragment is placed, and routes closing
        // through dismissLeaderboard.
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

    fun showLiveLayout(video: Video) {
        resetLiveViews()
        if (isChatRestrictedForUser()) {
            getStreamViewModel().nextLiveSuggestedVideo(video.uid)
        } else {
            setNextVideo(null)
        }
        binding.replayChatContainer.setGone()
        binding.playerView.findViewById<TextView?>(R.id.goLiveIndicator)?.setInvisible()
        observeViewerCount(video.uid)
        binding.commentContainer.setGone()
        binding.chatContainer.setVisible()
        binding.suggestedVideoContainer.setGone()

        analyticsTracker.setStreamJoinTime(video.joinedAfterSeconds)
        playbackMetrics.setStreamJoinTime(video.joinedAfterSeconds)
        getStreamViewModel().loadStreamState(video.uid)

        setupLiveChat(video)
        binding.liveCountLayout.setVisibleOrGone(false)
        binding.videoInfoLayout.vodActions.setGone()
        binding.videoInfoLayout.streamDetailsLayout.postedAt.setGone()

        binding.playerView.findViewById<View>(R.id.playerLiveCount).setVisible()
        binding.playerView.findViewById<TextView>(R.id.playerLiveCount).text =
            video.viewersCurrent.formatLong()

        binding.playerView.findViewById<TextView?>(R.id.exo_duration)?.setGone()
        // Seeking is not possible on a live stream, so the VOD time bar is disabled.
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false

        // Elapsed time since the stream started. For example, a start 90,000 ms ago sets duration
        // and position to 90,000, which shows the bar as full.
        liveElapsedMillis = System.currentTimeMillis() - video.startedAt

        binding.playerView
            .findViewById<DefaultTimeBar?>(R.id.live_progress)
            ?.setDuration(liveElapsedMillis)
        binding.playerView
            .findViewById<DefaultTimeBar?>(R.id.live_progress)
            ?.setPosition(liveElapsedMillis)

        // These are created once and reused on every tick instead of being allocated each second.
        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, Locale.getDefault())

        runCancellableBlock {
            // The loop adds exactly 1000 ms per tick rather than reading the clock again. Views
            // are touched only inside the Main context.
            CoroutineScope(Dispatchers.IO).launch {
                // Advances the live progress bar once per second
                while (isActive) {
                    delay(1000L)
                    liveElapsedMillis += 1000L
                    withContext(Dispatchers.Main) {
                        binding.playerView.findViewById<DefaultTimeBar?>(R.id.live_progress)?.apply {
                            setDuration(liveElapsedMillis)
                            setPosition(liveElapsedMillis)
                        }
                        // 90,000 ms is formatted as "1:30".
                        binding.playerView.findViewById<TextView?>(R.id.exo_position)?.text =
                            Util.getStringForTime(formatBuilder, formatter, liveElapsedMillis)
                    }
                }
            }
        }

        hideProgressViews()
        replayChatFragment = null
    }

    override fun onStreamReset() {
    }

    /**
     * Loads a new video into this activity. The previous video's watch events are sent first,
     * because every analytics and metrics holder is reset further down.
     */
    fun setupVideo(video: Video) {
        // Reporting happens only when the previous session recorded event properties and the audio
        // service is not running.
        if (analyticsTracker.getEventPropertiesJson().length() != 0) {
            val isAudioServiceStopped =
                AudioPlayBackService.isServiceRunning == false
            if (isAudioServiceStopped) {
                // currentVideo still refers to the outgoing video here, so this picks the live or
                // the VOD reporting path for the video being left.
                val shouldSetReportPending = currentVideo?.isLive == true
                if (shouldSetReportPending) {
                    val livePayload = analyticsTracker.buildAllProperties()
                    if (livePayload.length() != 0) {
                        // In audio-only mode the live watch event is not tracked; only the service
                        // flag is cleared.
                        if (!isAudioOnly) {
                            analyticsTracker.trackWatchStream(
                                this,
                                livePayload,
                                analyticsTracker.getSessionPropertiesJson(),
                            )
                        } else {
                            AudioPlayBackService.isServiceRunning = false
                        }
                        val delayMillis = getAutoPlayDelayMillis()
                        // A negative auto-play delay skips the interval event. Any value of zero
                        // or more logs it with source "stream_exit".
                        if (delayMillis >= 0L) {
                            playbackMetrics.setSource("stream_exit")
                            val payload =
                                livePayload.mergeJson(analyticsTracker.getSessionPropertiesJson())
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
                        analyticsTracker.getSessionPropertiesJson(),
                    )
                }
            }
        }
        val currentUser =
            if (isBackgroundAudio) getStreamViewModel().getStreamRelatedUserData().value?.userMetaData else null

        // Missing values fall back as follows: follower count 0, chat cost -1, moderator type 0,
        // sticker-only end time 0.
        streamMetaData =
            StreamMetaData(
                video.uid,
                video.categories?.firstOrNull()?.uid,
                video.categories?.firstOrNull()?.label,
                video.streamer?.uid,
                video.streamerName,
                video.streamer?.avatar,
                video.streamer?.followersCount ?: 0L,
                video.game?.uid,
                video.game?.name,
                video.streamer?.streamerType,
                streamExtraInfo?.stickerId,
                streamExtraInfo?.stickerTabKey,
                video.diamondConfettiURL ?: getAppConfig().url.diamondConfetti,
                video.slowModeTime,
                video.chatMode.value,
                video.chatConfig?.chatCost ?: -1,
                isBattleUpAllowed,
                video.canBattleUp,
                isBlocked,
                video.showLeaderBoard,
                getStreamViewModel().getStreamRelatedUserData().value?.moderatorTypeValue ?: 0,
                video.chatConfig?.stickerOnlyChatEndsAt ?: 0L,
                isBackgroundAudio,
                currentUser,
                isVipStream = video.isVip,
            )
        getChatViewModel().getNotificationsLoading().postValue(shouldLoadNotifications())
        streamerUid = video.streamer?.uid
        isLiveStream = video.isLive
        isConvertedVod = video.isConvertedVOD

        // Replay chat needs all three conditions: a converted VOD, the remote flag, and a start
        // time after the configured cutoff.
        isReplayAvailable =
            video.isConvertedVOD &&
            RemoteConfig.isReplayChatEnabled() &&
            video.startedAt > RemoteConfig.getReplayChatAvailableFrom()
        // These resets must come after the reporting block above and before the new video's timers
        // start.
        analyticsTracker.setVideoProperties(Property())
        analyticsTracker.setEventProperties(Property())
        playbackMetrics.reset()
        playerStats.reset()
        analyticsTracker.setReplayChatEnabled(isReplayAvailable)
        analyticsTracker.setSessionProperties(Property())
        currentVideo = video
        val badgeUrl = video.streamerBadgeIcon
        val context = binding.videoInfoLayout.streamDetailsLayout.streamerName.context
        if (badgeUrl != null && context != null) {
            context.loadImageAsDrawable(
                badgeUrl,
                16.dpToPx(),
                16.dpToPx(),
            ) { drawable: Drawable ->
                binding.videoInfoLayout.streamDetailsLayout.streamerName
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            binding.videoInfoLayout.streamDetailsLayout.streamerName
                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        // For example, uid "v1" gives "v1-" followed by now(). A null uid leaves only the leading
        // dash and the timestamp.
        sourceScreen = "${currentVideo?.uid ?: ""}-${now()}"
        pendingVideo = null
        elapsedIntervals = 0
        lastPositionMs = 0L
        // The auto-play countdown and next-video card from the previous video are cleared so they
        // cannot fire for the new one.
        cancelTimer("autoPlayTimer")
        binding.autoPlayTimer.setGone()
        binding.nextVideoLayout.nextVideoCard.setGone()
        analyticsTracker.setSourceInfo(getTabInfo())
        handleLaunchAction()
        // The old tracker is cancelled before a new one starts, so only one watch-time tracker
        // runs at a time.
        cancelTimer("tracker")
        startWatchTimeTracker(video)
        startWatchTimer()

        // Live takes priority. A converted VOD gets the replay-chat layout only when replay is
        // available; otherwise it is handled as a plain replay.
        if (video.isLive) {
            showLiveLayout(video)
        } else if (isReplayAvailable) {
            showConvertedVodLayout(video)
        } else {
            setupReplayVideo(video)
        }
        binding.videoInfoLayout.streamDetailsLayout.videoTags
            .renderTags(video.tags, video.categories)
        binding.videoInfoLayout.streamDetailsLayout.streamTitle.text = video.streamTitle
        if (video.description != null) {
            binding.videoInfoLayout.streamDetailsLayout.streamDescription.text = video.description
        }

        binding.videoInfoLayout.viewCount.text = video.totalViewCount.formatLong()
        binding.videoInfoLayout.likeCount.text =
            if (video.likeCount != null) video.likeCount?.toLong()?.formatLong() else null
        // Minute resolution, so an upload 5 minutes old reads as "5 minutes ago".
        binding.videoInfoLayout.streamDetailsLayout.postedAt.text =
            DateUtils.getRelativeTimeSpanString(
                video.streamUploadTime,
                Calendar.getInstance().timeInMillis,
                DateUtils.MINUTE_IN_MILLIS,
            )
        binding.playerGameName.text = video.game?.name ?: ""
        binding.playerShimmerView.setGone()
        binding.playerContentRootView.setVisible()
        onVideoInfoRendered()

        if (video.isAudioOnlyModeEnabled) {
            restoreControlAlpha()
        }

        restorePlaybackState()

        getStreamState().setStreamMetaData(streamMetaData)
    }
}
