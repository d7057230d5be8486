/*
 * Plays an HLS audio stream passed in the start intent as a foreground service, with a media
 * notification and listening analytics. onCreate promotes the service to the foreground, builds an
 * audio-only ExoPlayer and a MediaSession, and registers a receiver for play, pause and stop
 * broadcasts. Each onStartCommand reads the AudioStreamInfo extra, and startPlayer then loads the
 * source, rebuilds the notification and starts a one-second ticker and a listener-count poll on a
 * main-thread coroutine scope. The ticker feeds the PlaybackAnalytics and PlaybackMetrics
 * counters, caches watch events and claims live rewards. For live streams an MQTT topic gets
 * status 10 on connect and status 20 in onDestroy, which also releases the player and sends the
 * final watch events.
 */
package com.belsanix.ivory.view.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import app.di.ServiceC
import dagger.hilt.android.internal.managers.ServiceComponentManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerNotificationManager
import com.bumptech.glide.Glide
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.stream.AudioStreamInfo
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.StreamReward
import com.belsanix.ivory.view.activities.PlayerActivity
import analytics.MqttConnectionMode
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.MqttListenerAdapter
import mqtt.client.MqttClient
import org.json.JSONObject
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.unicorn.UnicornTracker
import app.util.AlitaLogger
import app.util.CachedEvent
import app.util.DebugConfig
import app.util.EmulatorDetector
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getAppId
import app.util.buildAudioNotification
import app.util.formatInt
import app.util.getStringRes
import app.util.mergeWith
import app.util.getWallet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Also acts as the player's listener; initPlayer registers it and onDestroy removes it before
 * release.
 */
@AndroidEntryPoint
class AudioPlayBackService : Service(), Player.Listener {

    @Inject
    lateinit var ivoryRepositoryContract: IvoryApi

    @Inject
    lateinit var chatRepositoryContract: StreamChatService

    @Inject
    lateinit var mqttClient: MqttClient

    /**
     * Created in onCreate through initPlayer and nulled in onDestroy, so every use goes through a
     * safe call.
     */
    private var player: ExoPlayer? = null
    private var notificationManager: PlayerNotificationManager? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSession: MediaSession? = null
    /**
     * Listener count shown in the live notification text. startPlayer seeds it from streamInfo.acu
     * and getACU refreshes it.
     */
    private var acuCount = 0
    /**
     * Replaced on every onStartCommand. It is null when the intent lacks the extra, and then
     * startPlayer loads no media and every isLive == true check fails.
     */
    private var streamInfo: AudioStreamInfo? = null
    /**
     * Set only by subscribeStream, so notifyDisconnected does nothing if the service is destroyed
     * within the one-second delay before subscribing.
     */
    private var statsTopic: String? = null
    private val job = Job()
    /**
     * Uses the Main dispatcher, so the ticker, the polls, reward claims and artwork callbacks all
     * run on the main thread and never race on the counters.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var tickerJob: Job? = null
    private var chatJob: Job? = null
    /**
     * Seconds of playback since the last reward claim. It also counts during VOD, but only live
     * streams compare it against the reward time.
     */
    private var liveWatchSeconds = 0
    /**
     * Read from RemoteConfig once, on the first poll, and used by fetchChat as a delay in
     * milliseconds.
     */
    private val pollInterval by lazy {
        RemoteConfig.getChatFetchDelay().toLong()
    }
    /**
     * Holds the PlaybackAnalytics object itself, so its counters live in that singleton and are
     * not tied to this service instance.
     */
    private var playbackAnalytics = PlaybackAnalytics
    private val playbackMetrics = PlaybackMetrics()
    /**
     * Watch seconds per interval event. A value of zero or less turns off periodic interval
     * events; one interval event is then logged at start and one in onDestroy for live streams.
     */
    private val watchEventFreq by lazy {
        RemoteConfig.getInstance().getLong("unicorn_watch_event_freq")
    }
    private val analytics = getAppConfig().analytics
    /**
     * Static state that other code reads while the service runs.
     */
    companion object {
        /**
         * Mirrors the uid of the stream currently loaded. It is cleared by the notification's stop
         * action.
         */
        var streamUid: String? = null
        /**
         * Only when this is false does onDestroy send the final watch_stream or watch_vod report.
         */
        var reportPending: Boolean? = false
        // Whether the player opened on the stream this service plays.
        var isCurrentStream: Boolean = false
    }

    /**
     * Registered by subscribeStream. On connect it subscribes to the stats topic and publishes the
     * device id, the user uid (empty when there is no user) and status 10.
     */
    private val mqttListener= object : MqttListenerAdapter() {
        override fun onConnected() {
            statsTopic?.let { mqttClient.subscribe(arrayOf(it)) }
        mqttClient.publish(
        statsTopic, JSONObject().apply {
            put("device_id", getAppId())
            put("user_uid", app.util.getUser()?.uid ?: "")
            put("status", 10)
        }.toString()
        )
        AlitaLogger.logDebug("MqttDeviceStatus", "Live -> connected")
        super.onConnected()
    }
    }

    private val notificationListener = object : PlayerNotificationManager.NotificationListener {

        // stopSelf leads to onDestroy, which releases the player and sends the final reports.
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopSelf()
        }

        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // A non-ongoing notification (paused playback) drops foreground state so the user can
            // swipe it away. The notification itself stays shown; an ongoing one promotes the
            // service again.
            if (!ongoing) {
                // API 24 and later detach the notification from the service. Older versions use
                // the boolean overload, where false also keeps the notification shown.
                if (Build.VERSION.SDK_INT >= 24) {
                    stopForeground(Service.STOP_FOREGROUND_DETACH)
                } else {
                    stopForeground(false)
                }
            } else {
                // The media-playback service type is passed only on API 30 and later, where the
                // typed call exists; older versions get 0.
                ServiceCompat.startForeground(
                    this@AudioPlayBackService,
                    notificationId,
                    notification,
                    if (Build.VERSION.SDK_INT >= 30) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    else 0
                )
            }
        }
    }

    /**
     * Started-only service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Registered in onCreate as not exported, so only broadcasts from this app reach it;
     * unregistered in onDestroy.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "play_audio_stream" -> {
                    // Only playWhenReady changes, so play and pause keep the loaded source and
                    // position.
                    player?.playWhenReady = true
                }
                "pause_audio_stream" -> {
                    player?.playWhenReady = false
                }
                // Only resets the companion state here; the player is not touched. With
                // reportPending false, onDestroy will still send the final report.
                PlayerNotificationManager.ACTION_STOP -> {
                    streamUid = null
                    reportPending = false
                }
            }
        }
    }

    /**
     * Runs only when a stats topic was set. After publishing status 20 it drops the handler. Only
     * the manual-connection strategy disconnects the client; the persistent mode and any other
     * value leave it connected.
     */
    private fun notifyDisconnected() {
        statsTopic?.let {
            mqttClient.publish(
                it, JSONObject().apply {
                    put("device_id", getAppId())
                    put("user_uid", app.util.getUser()?.uid ?: "")
                    put("status", 20)
                }.toString()
            )
            AlitaLogger.logDebug("MqttDeviceStatus", "Live -> disconnected")
            mqttClient.removeMessageHandler(mqttListener)
            if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.SESSION_PERSISTENT.value) return
            if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.MANUAL_CONNECTION_ON_STREAM_START.value)
                mqttClient.disconnect()
        }
    }

    override fun onCreate() {
        // The @Inject fields come from the app's graph, as the generated Hilt base would hand them on.
        (ServiceComponentManager(this).generatedComponent() as ServiceC).inject(this)
        super.onCreate()
        // Puts up a placeholder notification with id 1, which setupNotification's manager later
        // replaces by reusing the same id. A failure is printed only in debug builds, and setup
        // carries on.
        try {
            ServiceCompat.startForeground(
                this,
                1,
                buildAudioNotification(
                    this,
                    "playback_channel",
                    getStringRes(R.string.notification_channel), 1
                ),
                if (Build.VERSION.SDK_INT >= 30) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                else 0
            )
        } catch (e: Exception) {
            if (DebugConfig.isDebug())
                e.printStackTrace()
        }
        // The order matters: createMediaSession builds nothing while player is null.
        initPlayer()
        createMediaSession()
        val intentFilter = IntentFilter().apply {
            addAction("play_audio_stream")
            addAction("pause_audio_stream")
            addAction(PlayerNotificationManager.ACTION_STOP)
        }
        ContextCompat.registerReceiver(
            this,
            actionReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Paired with the reset in onDestroy.
        app.util.alerted = true
    }

    override fun onDestroy() {
        player?.let { player ->
            notificationManager?.let {
                it.setPlayer(null)
                notificationManager = null
            }
            player.removeListener(this)
            player.release()
            this.player = null
        }
        mediaSession?.let {
            it.release()
            mediaSession = null
        }
        if (streamInfo?.isLive == true) {
            // Must run before the scope and connection handling below end; it publishes
            // synchronously.
            notifyDisconnected()
        }
        unregisterReceiver(actionReceiver)
        // Cancels the ticker, the poll loop, the pending subscription, artwork loads and reward
        // claims.
        job.cancel()
        scope.cancel()

        // A null streamInfo falls into the VOD branch, because isLive == true is then false.
        if(streamInfo?.isLive == true) {
            val props = playbackAnalytics.buildAllProperties()
            // An empty property set means nothing was tracked, so no final event is sent.
            if (props.length() != 0) {
                if (reportPending == false) {
                    playbackAnalytics.trackWatchStream(
                        this,
                        props,
                        playbackAnalytics.sessionJson
                    )
                }
                // With periodic interval events off, this closes the pair that startPlayer opened.
                if (watchEventFreq <= 0) {
                    UnicornTracker.logEvent(
                        "watch_stream_interval",
                        props.mergeWith(playbackAnalytics.sessionJson)
                            .also { playbackMetrics.enrichEvent(it) })
                }
            }
        }
        else{
            val props = playbackAnalytics.buildAllProperties()
            if (props.length() != 0) {

                if (reportPending == false) {
                    playbackAnalytics.trackWatchVod(
                        this,
                        props,
                        playbackAnalytics.sessionJson
                    )
                }
            }
        }
        app.util.alerted = false
        app.util.blocked = false
        super.onDestroy()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                // A finished source ends the service, which triggers the final reporting in
                // onDestroy.
                stopSelf()
            }
            Player.STATE_BUFFERING -> {
                // Counts each entry into buffering. The seconds spent buffering are counted by the
                // ticker.
                playbackAnalytics.timesBuffered++
                playbackMetrics.recordBuffered()
            }
            Player.STATE_READY -> {
                // Runs on every transition to ready. It caps the selector's video bitrate at
                // 300001, the same figure as the initial bandwidth estimate in initPlayer.
                trackSelector?.let {
                    it.setParameters(
                        it.parameters.buildUpon()
                            .setMaxVideoBitrate(300001)
                            .build()
                    )
                }

            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // A paused or stalled live stream is moved to its default position, so resuming plays near
        // the live edge instead of stale audio.
        if (streamInfo?.isLive == true) {
            if (!isPlaying) {
                player?.seekToDefaultPosition()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Falling behind the live window is recovered by seeking to the default position and
        // preparing again. Other errors get no handling here, and the player stays in its error
        // state.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player?.seekToDefaultPosition()
            player?.prepare()
            return
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Only user seeks are counted, not automatic transitions or position corrections.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            playbackAnalytics.playerSeekCount++
            playbackMetrics.recordPlayerSeek()
        }
    }

    private val playbackFlags: Int
        get() = if (Util.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE is added from API 23, where it exists. UPDATE_CURRENT makes a reused
            // request code replace the old extras.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    /**
     * Supplies the notification's tap intent, texts and artwork from the service's current
     * streamInfo.
     */
    inner class MediaDescriptionAdapter(private val context: AudioPlayBackService) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            // Carries the stream uid and current position, so the activity can resume where the
            // audio is. REORDER_TO_FRONT reuses an existing activity instance instead of stacking
            // a new one.
            val intent = Intent(context, PlayerActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra(
                    "stream_info",
                    StreamExtraInfo(streamInfo?.streamUid, playerStartFrom = player.currentPosition)
                )
                // Restricts the intent to this app's package.
                setPackage(this@AudioPlayBackService.packageName)
            }
            return PendingIntent.getActivity(context, 0, intent, playbackFlags)
        }

        override fun getCurrentContentText(player: Player): String {
            // For a live stream it shows the formatted listener count, for example 1234 run
            // through formatInt into the users_watching string. For VOD it shows the title; a null
            // title becomes the text "null" through toString.
            return if (streamInfo?.isLive == true) {
                String.format(
                    context.getString(R.string.users_watching),
                    acuCount.formatInt()
                )
            } else {
                streamInfo?.streamTitle.toString()
            }

        }

        override fun getCurrentContentTitle(player: Player): String {
            // A live stream shows "streamer | title". VOD shows only the streamer name.
            return if (streamInfo?.isLive == true) {
                "${streamInfo?.streamerName} | ${streamInfo?.streamTitle}"
            } else {
                streamInfo?.streamerName.toString()

            }
        }

        /**
         * Blocks an IO thread on Glide's future for a 144 by 144 bitmap. Any exception, including
         * a failed download, yields null.
         */
        private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
            // Block on downloading artwork.
            try {
                Glide.with(context)
                    .applyDefaultRequestOptions(
                        RequestOptions().placeholder(R.drawable.ic_notification)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                    )
                    .asBitmap()
                    .load(uri)
                    .submit(144, 144)
                    .get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * A one-entry cache keyed by the thumbnail URI.
         */
        private var lastUri: Uri? = null
        private var cachedBitmap: Bitmap? = null

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // A null thumbnail gives a null URI. That still gets remembered, and no load is
            // attempted.
            val currentUri = streamInfo?.thumbnail?.let { Uri.parse(it) }

            // Example: the same thumbnail asked for twice returns the cached bitmap the second
            // time. A failed load leaves cachedBitmap null, so the next call tries the download
            // again.
            if (lastUri == currentUri && cachedBitmap != null) {
                return cachedBitmap
            }

            lastUri = currentUri

            // The icon is delivered later through the callback, so the notification first shows no
            // large icon.
            scope.launch {
                val bitmap = currentUri?.let { resolveUriAsBitmap(it) }
                cachedBitmap = bitmap
                cachedBitmap?.let { callback.onBitmap(it) }
            }
            return null
        }

        override fun getCurrentSubText(player: Player): CharSequence? {
            return super.getCurrentSubText(player)
        }

    }

    private fun startTicker() {
            // Each tick classifies the player state. Ready and set to play counts as playing,
            // ready but paused counts as paused, and buffering counts buffer time; idle and ended
            // add nothing.
            forEverySecond {
                if (player?.playbackState == Player.STATE_READY) {
                    if (player?.playWhenReady == true) {
                        // Playing
                        playbackMetrics.recordVideoWatch()
                        playbackAnalytics.videoWatchDuration++

                        playbackMetrics.recordAudioOnlyBg()
                        playbackAnalytics.audioOnlyBackgroundDuration++

                        // Live stream reward logic
                        liveWatchSeconds++
                        if (streamInfo?.isLive == true && analytics.rewardTimeForLiveInSeconds != -1 &&
                            liveWatchSeconds >= analytics.rewardTimeForLiveInSeconds
                        ) {
                            sendLiveReward()
                            liveWatchSeconds = 0
                        }
                    } else {
                        // Paused
                        playbackMetrics.recordAudioPause()
                        playbackAnalytics.audioPausedDuration++

                        playbackMetrics.recordAudioOnlyBgPause()
                        playbackAnalytics.audioOnlyBackgroundPausedDuration++
                    }
                }
                if (player?.playbackState == Player.STATE_BUFFERING) {
                    // Buffering
                    playbackAnalytics.bufferedTimeInSeconds++
                    playbackMetrics.recordBufferTime()
                }
                // Report event
                reportWatchEvent()
                playbackAnalytics.buildEventProperties()
            }
        }

    private fun reportWatchEvent() {
        val endProps = playbackAnalytics.buildEventProperties()
        val sessionJson = playbackAnalytics.sessionPropertiesJson
        // A null streamInfo is recorded under watch_vod.
        if (streamInfo?.isLive == true)
            CachedEvent.addOrUpdateEvent(
                "watch_stream",
                playbackAnalytics.buildAllProperties(),
                playbackAnalytics.sessionJson
            )
        else
            CachedEvent.addOrUpdateEvent(
                "watch_vod",
                playbackAnalytics.buildAllProperties(),
                playbackAnalytics.sessionJson
            )
        sendIntervalStats()
    }

    private fun sendIntervalStats() {
        // A null streamInfo does not return here, because isLive == false fails for null.
        if (streamInfo?.isLive == false) return
        if (watchEventFreq <= 0) return
        // Fires on the tick when the metrics' watch duration equals the frequency exactly.
        // Example: with a frequency of 60, the event goes out at 60 playing seconds and reset is
        // called before the next interval.
        if (playbackMetrics.videoWatchDuration.toLong() == watchEventFreq) {
            val props = playbackMetrics.toAnalyticsJson()
                .mergeWith(playbackAnalytics.videoPropertiesJson)
            playbackMetrics.enrichEvent(props)
            UnicornTracker.logEvent(
                "watch_stream_interval",
                props
            )
            playbackMetrics.reset()
        }
    }

    /**
     * Runs on the main thread until the next start or until scope is cancelled in onDestroy. The
     * first tick comes one second after start.
     */
    private fun forEverySecond(block: () -> Unit) {
        // Cancelling the previous loop keeps a second onStartCommand from running two tickers that
        // would double every counter.
        tickerJob?.cancel()
        tickerJob = scope.launch {
            while (true) {
                delay(1000)
                block()
            }
        }
    }

    private fun createHlsSource(hlsUrl: String): HlsMediaSource {
        // Chunkless preparation builds tracks from the playlist without first loading segments.
        // The live target offset keeps playback 8000 ms behind the live edge. This source is set
        // directly, so the player's DefaultMediaSourceFactory is not used for it.
        return HlsMediaSource.Factory(ExoPlayerConfig.getDataSourceFactory(this))
            .setAllowChunklessPreparation(true)
            .createMediaSource(
                MediaItem.Builder()
                    .setUri(Uri.parse(hlsUrl))
                    .setLiveConfiguration(
                        MediaItem.LiveConfiguration.Builder()
                            .setTargetOffsetMs(8000L)
                            .build()
                    )
                    .build()
            )
    }

    /**
     * Missing ids are sent as empty strings. On Success the returned data goes to the wallet, if
     * there is one, and the gold metric is recorded. Other responses are dropped, and no retry is
     * made.
     */
    private fun sendLiveReward() = scope.launch {
        val reward = StreamReward(
            streamId = streamInfo?.streamUid ?: "",
            streamerUId = streamInfo?.streamerUid ?: "",
            audioOnly = true
        )
        val response = ivoryRepositoryContract.claimStreamReward(reward)
        if (response is Success) {
            getWallet()?.performTransaction(response.data)
            playbackMetrics.recordGoldEarned()
        }
    }

    private fun getACU() {
        scope.launch {
            // Requires a stream uid; without one, the !! throws inside the coroutine.
            val response = chatRepositoryContract.fetchChatConfig(streamInfo?.streamUid!!)
            when (response) {
                is ApiError -> {

                }
                is Success -> {
                    acuCount = response.data.acu ?: 0
                    playbackMetrics.setVideoViewCount(acuCount)
                }
            }
        }
    }

    /**
     * Waits one interval before the first fetch, and every fetch runs in its own coroutine.
     */
    private fun fetchChat() = scope.launch {
        while (true) {
            delay(pollInterval)
            getACU()
        }
    }

    private fun subscribeStream(streamId: String) {
        // One topic per stream. mqttListener subscribes to it and publishes to it once connected.
        statsTopic = "stream_stats/$streamId/device"
        // Only the manual-connection strategy uses addMessageHandler. The persistent strategy and
        // any unrecognised value use addHandlerIfConnected.
        if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.SESSION_PERSISTENT.value) {
            mqttClient.addHandlerIfConnected(mqttListener)
        } else if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.MANUAL_CONNECTION_ON_STREAM_START.value) {
            mqttClient.addMessageHandler(mqttListener)
        } else {
            mqttClient.addHandlerIfConnected(mqttListener)
        }
    }

    private fun createMediaSession() {
        // Tapping the session opens the app's launcher activity. Without a launch intent, the
        // session is built without an activity.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    playbackFlags
                )
            }

        player?.let {
            val mediaSessionBuilder = MediaSession.Builder(this, it)
            sessionActivityPendingIntent?.let {
                mediaSessionBuilder.setSessionActivity(it)
            }
            mediaSession = mediaSessionBuilder.build().also { session ->
                session.setPlayer(it)
            }
        }
    }

    private fun initPlayer() {
        // Audio-only renderer
        val renderersFactory =
            RenderersFactory { handler, _, audioListener, _, _ ->
                arrayOf(
                    MediaCodecAudioRenderer(
                        this,
                        MediaCodecSelector.DEFAULT,
                        handler,
                        audioListener,
                        AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES
                    )
                )
            }
        val mediaSourceFactory =
            DefaultMediaSourceFactory(this, DefaultExtractorsFactory())


        // The player starts from a bandwidth estimate of 300001 bits per second until it has
        // measured the real rate.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this)
            .setInitialBitrateEstimate(300001) // ~300 kbps
            .build()

        trackSelector = DefaultTrackSelector(this, AdaptiveTrackSelection.Factory())

        // Local wake mode keeps the CPU awake during playback. Passing true with the audio
        // attributes lets the player handle audio focus. The 10000 ms increments drive the
        // notification's rewind and fast-forward buttons.
        player = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setWakeMode(C.WAKE_MODE_LOCAL)
            .setBandwidthMeter(bandwidthMeter)
            .setSeekBackIncrementMs(10000)
            .setSeekForwardIncrementMs(10000)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                true
            )
            .build()


        player?.apply {
            addListener(this@AudioPlayBackService)
            // Playback starts by itself as soon as a source is prepared.
            playWhenReady = true
        }
    }

    private fun setupNotification() {
        // Detaches the previous manager first, so a restart never leaves two managers driving one
        // notification id.
        notificationManager?.setPlayer(null)
        notificationManager = PlayerNotificationManager.Builder(this, 1, "playback_channel")
            .setChannelNameResourceId(R.string.notification_channel)
            .setChannelDescriptionResourceId(R.string.notification_channel_description)
            .setMediaDescriptionAdapter(MediaDescriptionAdapter(this))
            .setStopActionIconResourceId(R.drawable.ic_close_24dp)
            .setFastForwardActionIconResourceId(R.drawable.ic_forward_24dp)
            .setRewindActionIconResourceId(R.drawable.ic_replay_24dp)
            .setPauseActionIconResourceId(R.drawable.ic_pause_24dp)
            .setPlayActionIconResourceId(R.drawable.ic_play_24dp)
            .setNotificationListener(notificationListener)
            .build().apply {
                // Attach player to the PlayerNotificationManager.
                setPlayer(player)
                // Set the desired media session on the PlayerNotificationManager.
                mediaSession?.platformToken?.let { token ->
                    setMediaSessionToken(
                        token
                    )
                }
                setUseRewindAction(true)
                setUseFastForwardAction(true)
                setUseStopAction(true)
                // The chronometer appears only for VOD. Live streams show no elapsed time.
                setUseChronometer(streamInfo?.isLive == false)
                setUseNextAction(false)
                setUsePreviousAction(false)
                setSmallIcon(R.drawable.ic_stat_trans)
            }

    }


    private fun startPlayer() {
        // Media, notification and the poll loop are set up only when the stream has a URL. The
        // metrics and the ticker below run even without one.
        streamInfo?.streamUrl?.let {
            acuCount = streamInfo?.acu ?: 0
            player?.setMediaSource(createHlsSource(it))
            player?.prepare()
            if (streamInfo?.isLive == false) {
                // VOD resumes at the given position, and playWhenReady takes the value of the
                // paused field. Live streams start from the player's default position.
                streamInfo?.currentPlayerPosition?.let { player?.seekTo(it.toLong()) }
                streamInfo?.paused?.let { player?.playWhenReady = it }
            }
            setupNotification()
            chatJob?.cancel()
            // Cancels any earlier poll loop so only one keeps refreshing the count.
            chatJob = fetchChat()
        }
        playbackMetrics.setStreamerType(playbackAnalytics.streamerType)
        playbackMetrics.setStreamerCategory(playbackAnalytics.streamerCategory)
        playbackMetrics.setStreamJoinTime(playbackAnalytics.streamJoinTime)
        playbackMetrics.setBitrate("144p")

        // With periodic events off, one interval event marks the start, and onDestroy logs the
        // matching end for live streams.
        if (watchEventFreq <= 0) {
            val props = playbackAnalytics.eventPropertiesJson.mergeWith(playbackAnalytics.sessionJson)
            playbackMetrics.enrichEvent(props)
            UnicornTracker.logEvent(
                "watch_stream_interval",
                props
            )
        }

        startTicker()
        if (streamInfo?.isLive == true) {
            // Subscribes one second after start, inside the scope, so it is dropped if the service
            // is destroyed first.
            scope.launch {
                delay(1000L)
                streamInfo?.streamUid?.let { streamUid -> subscribeStream(streamUid) }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start replaces the current stream. The companion's streamUid follows it, and may
        // become null.
        streamInfo = intent?.getParcelableExtra("audio_stream_info")
        streamUid = streamInfo?.streamUid
        startPlayer()
        // Runs after startPlayer has set the streamer fields and logged the start event.
        playbackMetrics.reset()
        // The system does not restart the service after it is killed, since a restart would
        // deliver a null intent and leave streamInfo null, so startPlayer would set up no media.
        super.onStartCommand(intent, flags, startId)
        // After being killed, the service is not restarted; a restart would arrive with a null
        // intent, and startPlayer would then load nothing.
        return START_NOT_STICKY
    }
}
