package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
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
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import analytics.PlayerAnalyticsListener
import ads.instream.PlayerStats
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.stream.Video
import app.binding.PlayerLayoutBinding
import analytics.AnalyticsEvent
import app.home2.ChatModeratorSheet
import app.home2.CommentsBottomSheetFragment
import app.home2.DMFragment
import app.home2.IapFragment
import app.home2.ZenleNoFragment
import app.home2.LeaderboardWebFragment
import app.home2.PlayerQuestFragment
import app.home2.SuggestedVideosFragment
import kotlinx.coroutines.launch
import app.listeners.RetryListener
import org.xml.sax.SAXException
import app.sticker.sheets.StreamNotificationView
import app.util.AlitaLogger
import app.util.EmulatorDetector
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import utils.appStore
import utils.now
import utils.setGone
import utils.setVisibleOrGone
import utils.userStore
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(), IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener {

    companion object {
        @JvmField
        var isAudioOnlyActive: Boolean = false
    }

    var canEnterPip: Boolean = false

    private var adPlacement: String? = null

    private var currentVideo: Video? = null

    private var isCastActive: Boolean = false

    private var isPlayerReady: Boolean = false

    var isChatVisible: Boolean = false

    private var adController: CommentsBottomSheetFragment? = null

    var isAudioOnly2: Boolean = false

    private var hasStartPosition: Boolean = false

    private var dialogLayout: View? = null

    private var player: ExoPlayer? = null

    private var streamUid: String? = null

    private var bandwidthMeter: DefaultBandwidthMeter? = null

    private var playbackUrl: String? = null

    private var pendingStreamId: String? = null

    private var elapsedIntervals: Int = 0

    private var canSeek: Boolean = false

    private var lastPositionMs: Long = 0

    private var pendingSeekPosition: Long = -1

    private var chatVisible: Boolean = false

    private var isFollowing: Boolean = false

    var isFullscreen: Boolean = false
    private var liveSession: SuggestedVideosFragment? = null
    private var zenleNoFragment: ZenleNoFragment? = null
    private var leaderboardFragment: LeaderboardWebFragment? = null
    private var moderatorSheet: ChatModeratorSheet? = null
    private var taskCenterFragment: PlayerQuestFragment? = null
    private var dmChatFragment: DMFragment? = null
    private var lastPlayedPosition: Long = 0
    var elapsedTimeMillis: Int = 0

    private val chatMaxRetry: Int = 0

    private val maxAdRetry: Int = 0

    private val livePageIndex: Int = -1

    private var isActive: Boolean = true

    val chatController: PlaybackMetrics = PlaybackMetrics()

    private val watchTimeTracker: PlayerStats = PlayerStats()
    val analyticsTracker: PlaybackAnalytics = PlaybackAnalytics()

    /**
     * Builds a new ExoPlayer for playbackUrl, replacing any existing one, then attaches the error
     * policy, listeners and analytics. It does nothing when playbackUrl is null.
     */
    fun setupPlayer() {
        val url = playbackUrl ?: return
        // This is the start point for perfStreamStartTimeMs, which is computed on the first
        // STATE_READY.
        analyticsTracker.lastTimestampMs = now()

        binding.playerProgress.setVisibleOrGone(true)

        // The first bitrate estimate depends on the connection type: getInterval() on Wi-Fi and
        // getDelay() otherwise. Adaptive selection then refines it.
        bandwidthMeter = DefaultBandwidthMeter.Builder(this)
            .setInitialBitrateEstimate(if (EmulatorDetector.isWifiConnection()) getInterval() else getDelay()).build()

        val factory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(this, factory)

        AlitaLogger.logDebug("PlayerActivity", "player new instance 639")
        // The old instance is released before `player` is reassigned, so calling this again frees
        // the previous player's resources.
        player?.release()

        // Every load error is retried after a fixed 2000 ms, whatever the cause. The XML body of
        // an HTTP error response is only read to choose a recovery step alongside that retry. A
        // failure that is not an InvalidResponseCodeException, or one with no body, leaves
        // errorReason null and takes no extra step.
        val loadErrorHandlingPolicy: DefaultLoadErrorHandlingPolicy =
            object : DefaultLoadErrorHandlingPolicy() {
                override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                    val errorReason: String?
                    try {
                        val factory = DocumentBuilderFactory.newInstance()
                        try {
                            // DOCTYPE declarations are refused so the error body cannot pull in
                            // external entities. Parsers that lack this feature throw, and the
                            // exception is ignored because entity expansion is still turned off on
                            // the next line.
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
                        AlitaLogger.logDebug("ExoPlayerUtil", "Error Reason -> $errorReason")
                    } catch (exception: SAXException) {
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
                        if (!playerViewModel.isLoadingPlayBackOf() &&
                            EmulatorDetector.isEnabled() &&
                            lastPosition <= maxAccessRetries
                        ) {
                            currentVideo?.uid?.let {
                                playerViewModel.fetchTrickPlayData(it)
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
                        launch {
                            reloadPlayer()
                        }
                    }
                    return 2000
                }
            }

        val dataSourceFactory = ExoPlayerConfig.getDataSourceFactory(this)

        val defaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // Playback aims for 8 s behind the live edge. Chunkless preparation builds tracks from the
        // multivariant playlist without loading segments first.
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

        player =
            ExoPlayer.Builder(this, ExoPlayerConfig.createRenderersFactory(this))
                .setMediaSourceFactory(defaultMediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter!!)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .build()

        // Data saver caps the video resolution through the track selector, and all three trackers
        // record "data_saver" as the quality.
        if (appStore.getDataSaverPref().get(false)) {
            val streamSettingsConfig = RemoteConfig.getStreamSettingsConfig()
            trackSelector.setParameters(
                trackSelector.parameters.buildUpon().setMaxVideoSize(
                    streamSettingsConfig.maxWidthDataSaver,
                    streamSettingsConfig.maxHeightDataSaver
                ).build()
            )

            analyticsTracker.videoQuality = "data_saver"
            chatController.setVideoQuality("data_saver")
            watchTimeTracker.videoQuality = "data_saver"
        }

        binding.playerView.player = player
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        binding.playerView.requestFocus()
        binding.playerView.hideController()

        player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        isAudioOnlyActive = true
        player?.volume = 1.0f
        player?.playWhenReady = isActive
        player?.addMediaSource(mediaSource)

        // An optional second item is appended at index 1. The listeners treat
        // currentMediaItemIndex == 1 as that item: a rewind flag, and seekPosition taken from its
        // duration.
        if (pendingStreamId != null) {
            val secondaryMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .createMediaSource(MediaItem.fromUri(Uri.parse(pendingStreamId)))
            player?.addMediaSource(secondaryMediaSource)
        }

        player?.prepare()
        // This restores the saved item index and position. Index 0 on a live video also shows the
        // controller with the go-to-live button.
        player?.seekTo(elapsedIntervals, lastPositionMs)

        if (currentVideo?.isLive() == true && elapsedIntervals == 0) {
            showPlayerController()
            setGoToLiveVisible(true)
        }

        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (currentVideo?.isLive() == true &&
                    !isPlaying &&
                    playbackState != 1
                ) {
                    player?.seekToDefaultPosition(playbackState)
                }
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onPlaybackStateChanged(state: Int) {
                // isBuffering makes each buffering episode count once. It is cleared by any state
                // other than buffering.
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

                binding.playerProgress.setVisibleOrGone(player?.playbackState == Player.STATE_BUFFERING)

                // Startup metrics are written only while analyticsTracker.isAudioModeAvailable()
                // holds. isStartupFlag is cleared right after, and streamStartTime is nulled, so
                // each is measured once.
                if (state == Player.STATE_READY) {
                    if (analyticsTracker.isAudioModeAvailable()) {
                        analyticsTracker.perfStreamStartTimeMs =
                            (now() - analyticsTracker.lastTimestampMs)
                        analyticsTracker.perfTotalTimeMs =
                            (now() - analyticsTracker.startTimeMs)
                        analyticsTracker.isStartupFlag = false
                        analyticsTracker.initialBitrate =
                            if (player?.videoFormat != null) "${player?.videoFormat?.height}p" else "Auto"
                    }
                    watchTimeTracker.streamStartTime?.let { startTime ->
                        watchTimeTracker.perfStreamStartTimeMs = now() - startTime
                        watchTimeTracker.streamStartTime = null
                    }
                    // Reaching READY counts as a successful recovery, so the access-denied and
                    // player-error retry counters both return to 0.
                    lastPosition = 0
                    playbackStarted = true
                    selectedIndex = 0

                    if (player?.currentMediaItemIndex == 1) {
                        seekPosition = player?.duration ?: seekPosition
                    }
                    AlitaLogger.logDebug("HotReload", "Player retry reset")
                }
                if (state == Player.STATE_BUFFERING) {
                    analyticsTracker.playerPlayPauseToggleCount += 1
                    chatController.recordPlayPauseToggle()
                }
                // In recommendation mode the next video plays if there is one; otherwise its card
                // is hidden. Elsewhere the next-video preference, default true, decides autoplay,
                // and failing that a replayable video seeks to 0. The portrait lock runs only when
                // no autoplay returned early.
                if (state == Player.STATE_ENDED) {
                    if (isRecommendationMode) {
                        if (nextVideo != null) {
                            playNextVideo()
                            return
                        }
                        binding.nextVideoLayout.nextVideoCard.setGone()
                    } else {
                        val isNextOn = userStore.getNextVideoPref().get(true)
                        AlitaLogger.logDebug(
                            "SuggestedVideo",
                            "next video -? $nextVideo | $isNextOn"
                        )
                        if (isNextOn && nextVideo != null) {
                            playSuggestedVideo()
                            return
                        }
                        if (isReplayAvailable) {
                            setUserSeeking(true)
                            player?.seekTo(0)
                            liveViewModel.nextVideoLiveData.value = true
                        }
                    }
                    if (!orientationLock) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                if (player?.currentManifest != null) {
                    if (isRecommendationMode) {
                        val manifest = player?.currentManifest as? HlsManifest
                        val tags = manifest?.mediaPlaylist?.tags
                        if (tags != null) {
                            for (tag in tags) {
                                // The value after the first ':' becomes seekPosition, truncated to
                                // whole milliseconds. For example,
                                // "#EXT-X-LOCO-DURATION-MS:90500.7" gives 90500. A malformed tag
                                // is logged and leaves seekPosition unchanged.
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

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // handle media player position change
                if (oldPosition.positionMs == newPosition.positionMs) return
                // Positions the player adjusts by itself are not counted as seeks.
                if (reason != Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {

                    if (isChatVisible) {
                        setUserSeeking(false)
                        analyticsTracker.userSeekCount++
                        chatController.recordUserSeek()
                        watchTimeTracker.incrementUserSeekCount()
                    }
                    analyticsTracker.playerSeekCount++
                    chatController.isRewind = (player?.currentMediaItemIndex == 1)
                    analyticsTracker.isRewind = (player?.currentMediaItemIndex == 1)
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        if (analyticsTracker.isSeekbarUsed &&
                            analyticsTracker.seekbarVideoWatchDuration > 0
                        ) {
                            analyticsTracker.reportSeekbarUsed()
                            // This is stored in whole seconds: 125400 ms becomes 125.
                            analyticsTracker.seekBarMovedTo = (player?.currentPosition ?: 0L) / 1000
                            analyticsTracker.setUsedLiveButton(false)
                        } else {
                            analyticsTracker.seekBarMovedTo = (player?.currentPosition ?: 0L) / 1000
                            analyticsTracker.isStartup = true
                        }
                    }

                    chatController.recordPlayerSeek()
                    watchTimeTracker.incrementPlayerSeekCount()
                    watchTimeTracker.source = AnalyticsEvent.DISCONTINUITY.eventName
                    setChatState(true)
                    if (isReplayAvailable) {
                        liveViewModel.getPlaybackLiveData().value = currentPosition
                    }
                }
            }

            override fun onPlayerError(e: PlaybackException) {
                // handle media player error
                analyticsTracker.errorBeforeStart = analyticsTracker.isAudioModeAvailable()
                analyticsTracker.errorMessage = e.localizedMessage
                analyticsTracker.errorCode = e.errorCode
                analyticsTracker.underlyingErrorMessage = e.cause?.message
                if (e.cause?.stackTrace?.isNullOrEmpty() == false) {
                    analyticsTracker.errorClass = e.cause?.stackTrace?.get(0)?.className
                }
                analyticsTracker.streamUri =
                    (player?.currentManifest as? HlsManifest)?.mediaPlaylist?.baseUri
                analyticsTracker.reportStreamPlaybackError()

                // A live stream that fell behind its window jumps back to the default live
                // position. This neither counts as a retry nor reports failure.
                if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    player?.seekToDefaultPosition()
                    player?.prepare()
                    return
                } else if (!EmulatorDetector.isEnabled()) {
                    selectedIndex = 0
                    return
                } else {
                    currentVideo?.let {
                        if (it.isLive()) {
                            AlitaLogger.logDebug("HotReload", "Verifying live end")
                            playerViewModel.verifyLiveEnd(it.uid)
                        }
                    }
                }

                // Up to maxPlayerRetries full reloads are made; the counter resets on READY. After
                // that, a live video asks whether the stream has ended. A non-live video moves to
                // a suggested video when allowed, or else reports failure.
                if (selectedIndex < maxPlayerRetries) {
                    ++selectedIndex
                    resetPlayerState()
                    reloadPlayer()
                    return
                } else {
                    currentVideo?.let {
                        if (it.isLive()) {
                            AlitaLogger.logDebug("HotReload", "Verifying live end")
                            playerViewModel.verifyLiveEnd(it.uid)

                            return
                        } else {
                            val isNextOn = userStore.getNextVideoPref().get(true)
                            AlitaLogger.logDebug(
                                "SuggestedVideo",
                                "next video -? $nextVideo | $isNextOn"
                            )
                            if (isNextOn && nextVideo != null) {
                                playSuggestedVideo()
                                return
                            }
                            onPlaybackFailed()
                            return
                        }
                    }
                }

                // This is reached only when retries are exhausted and currentVideo is null.
                onPlaybackFailed()
            }
        })

        player?.addAnalyticsListener(PlayerAnalyticsListener(watchTimeTracker, uiController = chatController, callback = object : PlayerAnalyticsListener.Callback {
            override fun onDownstreamFormatChanged(
                _eventTime: AnalyticsListener.EventTime,
                mediaLoadData: MediaLoadData
            ) {

                val videos = (player?.currentManifest as? HlsManifest)?.multivariantPlaylist?.videos

                val trackFormat = mediaLoadData.trackFormat
                // A numeric track format id is used as an index into the multivariant playlist's
                // variants, and that variant's label is shown. An id that is out of range or not
                // numeric, or a missing label, falls back to the height. For example, an id of "5"
                // with four variants gives "720p".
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

                // With no track-selection override the label reads "Auto (720p)", and the change
                // is recorded as an automatic bitrate change.
                val displayTitle2: String =
                    if (trackSelectionOverrides.size == 0) "Auto ($displayTitle)" else displayTitle

                watchTimeTracker.source =
                    if (trackSelectionOverrides.size == 0) AnalyticsEvent.AUTO_BITRATE_CHANGE.eventName
                    else AnalyticsEvent.BITRATE_CHANGE.eventName

                updateTrackInfo(
                    true,
                    displayTitle2,
                    mediaLoadData.trackFormat
                )
                watchTimeTracker.updateVideoFormat(mediaLoadData.trackFormat)
                chatController.setBitrate(displayTitle2)
                watchTimeTracker.bitrate = displayTitle2
                analyticsTracker.setBitrate(displayTitle2)
            }
        }))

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

        binding.audioWave.setVisibleOrGone(canEnterPip)

        // The on-screen debug stats are shown only when remote config enables them.
        if (RemoteConfig.isPlayerStatsEnabled()) {
            player?.let {
                val helper =
                    DebugTextViewHelper(
                        it,
                        binding.debugTextView
                    )
                helper.start()
            }
        }

    }
}
