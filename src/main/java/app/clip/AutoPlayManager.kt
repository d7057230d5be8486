/*
 * Runs one shared ExoPlayer for autoplay previews and reports how long each preview was watched.
 * startAutoPlay checks the user preference, the force flag and the environment flags, then builds
 * an HLS or progressive source from the video URL. It configures and prepares the player and
 * starts a one-second tick. The tick counts seconds only while the player plays, stops playback at
 * autoPlayTime and fires one onPlayEnded once the eligibility threshold is passed.
 * AutoPlayPlayerListener zeroes the counters on the first READY state and stops playback on end or
 * error, while stopAndReport logs the counters as one event and then zeroes them. initPlayer must
 * run before startAutoPlay, because every player call is skipped while player is null.
 */
package app.clip

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.util.EventLogger
import app.listeners.PlayerControlListener
import app.unicorn.UnicornTracker
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.EmulatorDetector
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import app.util.mergeWith
import app.util.userStore
import com.google.gson.Gson
import com.belsanix.ivory.LocoAppV3
import com.belsanix.ivory.core.model.data.home.AutoPlayData
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import os.AdController
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object AutoPlayManager {
    private var player: ExoPlayer? = null
    private var errored = false
    private var finished = false
    private var scheduledTask: AdController? = null
    private var autoPlayListener: PlayerControlListener? = null
    private var autoPlayData: AutoPlayData? = null
    private var playerListener: Player.Listener? = null
    /**
     * Counters start at -1 rather than 0, so a report sent before any READY state or reset gives
     * autoplay_loaded as false.
     */
    private var totalWatchDuration = -1
    private var mutedWatchDuration = -1
    private var unmutedWatchDuration = -1
    private var switchMuteCount = -1
    fun initPlayer() {
        // Builds the player only when none exists; later calls keep the same instance until
        // releasePlayer clears it.
        player ?: run {
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(LocoAppV3.requireInstance(), trackSelectionFactory)
            val newPlayer = ExoPlayer.Builder(LocoAppV3.requireInstance()).setTrackSelector(trackSelector).build()
            player = newPlayer
        }
    }

    fun scheduleTick() {
        scheduledTask = repeatEverySecond(scheduledTask) {

            // A second counts only when the player is READY and playWhenReady is true, so
            // buffering and paused time are left out.
            val isPlaying =
                player?.playbackState == Player.STATE_READY && player?.playWhenReady == true

            if (isPlaying) {

                totalWatchDuration += 1

                // A null or -1 autoPlayTime means there is no stop limit; with autoPlayTime 10,
                // playback stops on the tick where the total reaches 10.
                if (autoPlayData?.autoPlayTime != null && autoPlayData?.autoPlayTime != -1) {

                    val duration = autoPlayData?.autoPlayTime ?: -1
                    if (totalWatchDuration >= duration) pauseAndStop()
                }

                // Without an eligibility value the default is 3, so markFinished first fires on
                // the tick where the total reaches 4, and its finished flag keeps that to one
                // callback.
                val eligibility = autoPlayData?.autoPlayViewEligibility ?: 3
                if (totalWatchDuration > eligibility) markFinished()

                // app.util.running is the same flag that sets volume 0 in toggleVolume and
                // startAutoPlay, so it decides which of the two split counters gets the second.
                if (app.util.running) {
                    mutedWatchDuration += 1
                } else {
                    unmutedWatchDuration += 1
                }
            }

        }
    }

    fun createMediaSource(videoUrl: String): MediaSource {
        val factory = ExoPlayerConfig.getDataSourceFactory(LocoAppV3.requireInstance())
        // The type is inferred from the URL; only HLS gets chunkless preparation and the custom
        // retry policy, and every other type gets a progressive source with default error
        // handling.
        val type = Util.inferContentType(Uri.parse(videoUrl))
        val policy = createLoadErrorPolicy()

        return when (type) {
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(factory).setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(policy).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            }

            else -> {
                ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            }
        }
    }

    fun createLoadErrorPolicy(): LoadErrorHandlingPolicy = AutoPlayLoadErrorPolicy()

    /**
     * reportAnalytics must run before resetCounters, or the event would carry zeros.
     */
    fun stopAndReport(movedAwayUsing: String) {
        autoPlayListener?.stop()
        reportAnalytics(movedAwayUsing)
        resetCounters()
    }

    fun getExoPlayer(): ExoPlayer? = player

    fun getTotalWatchTime(): Int = totalWatchDuration

    fun applyDataSaverLimits(exoPlayer: ExoPlayer) {
        val config = RemoteConfig.streamSettingsConfig

        val isDataSaverOn = userStore.dataSaverMode.get(false)

        val selector = exoPlayer.trackSelector
        val maxWidth = if (isDataSaverOn) config.maxWidthDataSaver else Int.MAX_VALUE
        val maxHeight = if (isDataSaverOn) config.maxHeightDataSaver else Int.MAX_VALUE

        // If the player has no track selector, this returns without change; with data saver off,
        // the Int.MAX_VALUE size lifts any earlier cap.
        val newParams = selector?.parameters?.buildUpon()?.setMaxVideoSize(maxWidth, maxHeight)?.build() ?: return

        selector?.parameters = newParams
    }

    fun reportAnalytics(movedAwayUsing: String) {
        val logEvent = "autoplay_preview"
        val props = JSONObject().apply {
            put("autoplay_watch_duration_muted", mutedWatchDuration)
            put("autoplay_watch_duration_unmuted", unmutedWatchDuration)
            put("autoplay_watch_duration_total", totalWatchDuration)
            // True only when no unrecoverable player error was seen and the total counter has
            // moved past its initial -1.
            put("autoplay_loaded", (!errored && totalWatchDuration >= 0))
            put("switch_mute", switchMuteCount)
            put("autoplay_exit_action", movedAwayUsing)
            put("media_type", autoPlayData?.mediaType)
        }
        // The data's analytics object is turned into JSON with Gson and merged into the event
        // properties.
        val analyticsProps = autoPlayData?.analytics?.let { JSONObject(Gson().toJson(it)) }
        UnicornTracker.logEvent(logEvent, props.mergeWith(analyticsProps))
    }

    fun toggleVolume() {
        // Volume is set from the running flag, not flipped from the current volume, so each call
        // counts as a switch even when the volume stays the same.
        player?.volume = if (app.util.running) 0.0F else 1.0F

        switchMuteCount++
    }

    private fun pauseAndStop() {
        player?.playWhenReady = false

        autoPlayListener?.stop()
    }

    fun releasePlayer() {
        autoPlayListener?.stop()

        player?.release()
        // Clearing the field lets initPlayer build a fresh player on its next call.
        player = null
    }

    fun resetCounters() {
        totalWatchDuration = 0
        mutedWatchDuration = 0
        unmutedWatchDuration = 0
        switchMuteCount = 0
        // Clearing finished lets markFinished fire again in the next session.
        finished = false
    }

    fun addPlayerListener(exoPlayer: ExoPlayer) {
        // The BooleanRef is shared with the listener, so the counters are zeroed only on the first
        // READY state after this attach and not on a later READY after rebuffering.
        val shouldResetMetadata = Ref.BooleanRef()
        shouldResetMetadata.element = true
        // The previous listener is removed first, so only one AutoPlayPlayerListener reacts to the
        // player.
        playerListener?.let { exoPlayer.removeListener(it) }
        val listener = AutoPlayPlayerListener(shouldResetMetadata)
        playerListener = listener
        exoPlayer.addListener(listener)
    }

    internal class AutoPlayPlayerListener(private val shouldResetMetadata: Ref.BooleanRef) : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // The progress indicator is visible only while buffering and hidden in every other
            // state.
            autoPlayListener?.setProgressVisible(state == Player.STATE_BUFFERING)

            when (state) {
                Player.STATE_READY -> {
                    if (shouldResetMetadata.element) {

                        autoPlayListener?.onPlayPaused()

                        totalWatchDuration = 0
                        mutedWatchDuration = 0
                        unmutedWatchDuration = 0
                        switchMuteCount = 0
                        shouldResetMetadata.element = false
                    }
                }

                Player.STATE_ENDED -> {
                    pauseAndStop()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // A behind-live-window error is recovered by seeking to the default live position and
            // preparing again, without setting errored; any other error sets errored, which makes
            // autoplay_loaded false.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                player?.seekToDefaultPosition(0)
                player?.prepare()
            } else {
                errored = true
                pauseAndStop()
            }
        }
    }

    private fun markFinished() {
        if (!finished) {
            finished = true
            autoPlayListener?.onPlayEnded()
        }
    }

    fun startAutoPlay(autoPlayData: AutoPlayData): Boolean {
        this.autoPlayData = autoPlayData
        errored = false

        if (DebugConfig.isDebug()) {
            // In debug builds each call adds one more EventLogger to the same player.
            player?.addAnalyticsListener(EventLogger())
        }

        val isTemperedEmulator = app.util.alerted

        val shouldForceAutoPlay = autoPlayData.forceAutoPlay == true

        // forceAutoPlay skips the user's autoplay preference, which defaults to true, but
        // autoPlayEnabled must still be true.
        if (shouldForceAutoPlay) {
            if (autoPlayData.autoPlayEnabled != true) return false
        } else {
            if (!userStore.autoPlayPref.get(true)) return false
            if (autoPlayData.autoPlayEnabled != true) return false
        }

        // These flags stop autoplay even when it is forced.
        if (isTemperedEmulator || app.util.blocked) return false

        // A null or empty URL returns false before the player is touched.
        val videoUrl = autoPlayData.videoUrl.takeUnless { it.isNullOrEmpty() } ?: return false
        val mediaSource = createMediaSource(videoUrl)

        // If initPlayer has not run, this block is skipped, yet the tick is still scheduled and
        // true is returned.
        player?.apply {

            playWhenReady = true

            volume = if (app.util.running) 0.0F else 1.0F

            setMediaSource(mediaSource)

            // The size cap is applied before prepare, so the first track selection already
            // respects it.
            applyDataSaverLimits(this)

            addPlayerListener(this)
            prepare()
        }

        scheduleTick()

        return true
    }

    internal class AutoPlayLoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {
        /**
         * Only an InvalidResponseCodeException carries a response body to parse; every other load
         * error leaves doc null and skips the callback.
         */
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            try {
                val documentBuilderFactory = DocumentBuilderFactory.newInstance()
                val documentBuilder = documentBuilderFactory.newDocumentBuilder()
                // Never resolve external entities from a server response
                documentBuilder.setEntityResolver { _, _ -> InputSource(StringReader("")) }

                // Reads the error code from an XML error body of a failed HTTP response
                val inputStream = (loadErrorInfo.exception as? HttpDataSource.InvalidResponseCodeException)?.responseBody?.let { ByteArrayInputStream(it) }
                val doc = inputStream?.let { documentBuilder.parse(it) }

                doc?.documentElement?.normalize()

                // Takes the text of the first Code element in the XML body, or null when there is
                // none.
                val errorReason = doc?.documentElement?.getElementsByTagName("Code")?.item(0)?.childNodes?.item(0)?.nodeValue
                AlitaLogger.log("ExoPlayerUtil", "Error Reason -> $errorReason")

                if (listOf("AccessDenied", "MissingKey").any { errorReason == it }) {
                    autoPlayListener?.onPlayStarted()
                }
            } catch (ignore: SAXException) {
            } catch (ignore: IOException) {
            }

            // The retry delay is always 2000 ms, whatever the parse gave, and SAX and IO failures
            // in parsing are swallowed above.
            return 2000
        }
    }

    fun setListener(exoPlayerListener: PlayerControlListener) {
        autoPlayListener = exoPlayerListener
    }
}
