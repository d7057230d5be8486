/*
 * Collects playback diagnostics for one stream into mutable fields, turns them into a
 * "stream_player_stats" analytics event, and then clears them for the next window. Data comes in
 * two ways. updateFromPlayer and updateVideoFormat copy decoder counters, formats, screen size and
 * position from the player, while the increment and add-log methods count events tick by tick.
 * logIfDue builds the event with buildProperties, adds identity fields through addToEvent, and
 * then calls reset. reset clears metrics and counters but keeps identity fields such as video,
 * streamer and session, so those carry over into later events.
 */
package ads.instream

import android.content.Context
import android.text.TextUtils
import analytics.AnalyticsEvent
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import app.unicorn.UnicornTracker
import app.util.ScreenMetrics
import app.util.formatKilometers
import app.util.getUserPermission
import com.belsanix.ivory.core.model.data.core.Property
import org.json.JSONObject

class PlayerStats {
    /**
     * Last format passed to updateVideoFormat. reset does not clear it, so it keeps its value
     * across logging windows.
     */
    var videoFormat: Format? = null
    // Video
    var videoDecoderInitCount: Int? = null
    var videoCodec: String? = null
    var videoSkippedInputBuffers: Int? = null
    var videoSkippedOutputBuffers: Int? = null
    var videoRenderedOutputBuffers: Int? = null
    var videoDroppedBuffers: Int? = null
    var videoMaxConsecutiveDrops: Int? = null
    var videoDroppedToKeyframe: Int? = null
    var videoFrameProcessingOffset: String? = null
    var frameRate: Float? = null
    //Audio
    var audioDecoderInitCount: Int? = null
    var audioCodec: String? = null
    var audioSkippedInputBuffers: Int? = null
    var audioSkippedOutputBuffers: Int? = null
    var audioRenderedOutputBuffers: Int? = null
    var audioDroppedBuffers: Int? = null
    var audioMaxConsecutiveDrops: Int? = null
    var audioDroppedToKeyframe: Int? = null
    var audioSampleRate: Int? = null
    var audioChannelCount: Int? = null
    var selectedResolution: String? = null
    var selectedHeight: Int? = null
    var selectedWidth: Int? = null
    var deviceWidth: Int? = null
    var deviceHeight: Int? = null
    var deviceResolution: String? = null
    var duration: Long? = null
    var totalBufferedDuration: Long? = null
    var currentPosition: Long? = null
    var bandwidthEstimate: Long? = null
    var playbackState: String? = null
    var playWhenReady: Boolean? = null
    var streamUri: String? = null
    var avgClientBandwidth: Double? = null
    var avgClientDataUsage: Double? = null

    // Additional fields for analytics
    var streamStartTime: Long? = null
    /**
     * -1 means no start time has been recorded. reset restores -1, and buildProperties always
     * sends this value, sentinel included.
     */
    var perfStreamStartTimeMs: Long = -1
    var source: String? = null
    var sessionId: String? = null
    var isInPipMode: Boolean? = false
    /**
     * Defaults to true. updateFromPlayer uses it to decide which screen dimension is reported as
     * width.
     */
    var isInPortrait: Boolean? = true
    var adWatchDuration = 0
    var streamerType: Int? = null
    var cacheMissCount = 0
    var streamerCategory: String? = null
    /**
     * logIfDue fires on an exact match with 60, and reset sets this back to 0, so each interval
     * event covers 60 increments.
     */
    var videoWatchDuration = 0
    var bitrate: String? = null
    /**
     * The private setters mean these counters change only through their increment methods and
     * reset.
     */
    var timesBuffered = 0
        private set
    /**
     * reset never changes this, so it stays "auto" until a caller sets it.
     */
    var videoQuality: String = "auto"
    var bufferedTimeInSeconds = 0
        private set
    var isFollowed: Boolean? = null
    var isRewind: Boolean? = null
    var streamerName: String? = null
    var playerSeekCount = 0
        private set
    var videoId: String? = null
    var userSeekCount = 0
        private set
    var streamerId: String? = null
    var streamerVip: Boolean? = null
    var categoryId: String? = null
    var categoryName: String? = null
    /**
     * Both lists grow through addSeekLog and addStateLog. buildProperties joins them with commas
     * in insertion order, and only reset empties them.
     */
    private val seekLogs = mutableListOf<String>()
    private val stateLogs = mutableListOf<String>()
    var streamUrl: String? = null
    var streamStatus: Int? = null
    /**
     * Replaced with a new Property on every buildProperties call, so keys from an earlier build
     * cannot carry over.
     */
    private var eventProperties = Property()

    /**
     * A member extension on Context, so it can only be called inside a PlayerStats scope, such as
     * with(stats) { context.updateFromPlayer(player, meter) }. With a null player, the counter
     * fields keep their old values, duration, position and streamUri become null, and
     * playbackState becomes "unknown".
     */
    fun Context.updateFromPlayer(exoPlayer: ExoPlayer?, bandwidthMeter: DefaultBandwidthMeter?) {
        // This is the audio format. The video format reaches this class separately, through
        // updateVideoFormat.
        val format = exoPlayer?.audioFormat
        val videoDecoderCounters = exoPlayer?.videoDecoderCounters
        val audioDecoderCounters = exoPlayer?.audioDecoderCounters

        videoDecoderCounters?.apply {
            videoDecoderInitCount = decoderInitCount
            videoSkippedInputBuffers = skippedInputBufferCount
            videoSkippedOutputBuffers = skippedOutputBufferCount
            videoRenderedOutputBuffers = renderedOutputBufferCount
            videoDroppedBuffers = droppedBufferCount
            videoMaxConsecutiveDrops = maxConsecutiveDroppedBufferCount
            videoDroppedToKeyframe = droppedToKeyframeCount
            videoFrameProcessingOffset = formatFrameOffset(totalVideoFrameProcessingOffsetUs, videoFrameProcessingOffsetCount)
        }

        audioDecoderCounters?.apply {
            audioDecoderInitCount = decoderInitCount
            audioSkippedInputBuffers = skippedInputBufferCount
            audioSkippedOutputBuffers = skippedOutputBufferCount
            audioRenderedOutputBuffers = renderedOutputBufferCount
            audioDroppedBuffers = droppedBufferCount
            audioMaxConsecutiveDrops = maxConsecutiveDroppedBufferCount
            audioDroppedToKeyframe = droppedToKeyframeCount
        }


        format?.apply {
            audioSampleRate = sampleRate
            audioCodec = sampleMimeType
            audioChannelCount = channelCount
        }

        // Device resolution info
        val deviceResolutionWidth = if (isInPortrait == true) ScreenMetrics.getScreenSize(this).height else ScreenMetrics.getScreenSize(this).width
        val deviceResolutionHeight = if (isInPortrait == true) ScreenMetrics.getScreenSize(this).width else ScreenMetrics.getScreenSize(this).height
        deviceResolution = "$deviceResolutionWidth x $deviceResolutionHeight"
        deviceHeight = deviceResolutionWidth
        deviceWidth = deviceResolutionHeight

        duration = exoPlayer?.duration
        totalBufferedDuration = exoPlayer?.totalBufferedDuration
        currentPosition = exoPlayer?.currentPosition
        bandwidthEstimate = bandwidthMeter?.bitrateEstimate
        playbackState = describePlaybackState(exoPlayer)
        playWhenReady = exoPlayer?.playWhenReady
        // A missing manifest, or one that is not HLS, makes the safe cast yield null, so streamUri
        // becomes null.
        val hlsManifest = exoPlayer?.currentManifest as? HlsManifest
        streamUri = hlsManifest?.mediaPlaylist?.baseUri
        val currentMediaItemIndex = exoPlayer?.currentMediaItemIndex

        // Media item index 1 marks rewind playback
        if (currentMediaItemIndex == 1)
            isRewind = true
    }

    /**
     *     If available the video selected metadata
     */
    fun updateVideoFormat(videoFormat: Format?){
        // A null argument clears videoFormat but leaves codec, frame rate and resolution at their
        // previous values.
        this.videoFormat = videoFormat
        videoFormat?.apply {
            videoCodec = sampleMimeType
            // The qualified this is required because Format also has a frameRate. An unqualified
            // name inside apply would refer to the format's own field.
            this@PlayerStats.frameRate = frameRate
            // For example, a 1920 by 1080 format gives "1920 x 1080" and sets width 1920 and
            // height 1080.
            selectedResolution = "${width} x ${height}"
            selectedWidth = width
            selectedHeight = height
        }
    }

    /**
     * Both methods return this, so calls can be chained.
     */
    fun addSeekLog(reason: String) = apply { seekLogs.add(reason) }
    fun addStateLog(state: String) = apply { stateLogs.add(state) }

    /**
     * A null player, or any state outside the four constants, maps to "unknown".
     */
    fun describePlaybackState(player: ExoPlayer?) = when (player?.playbackState) {
        Player.STATE_IDLE -> "idle"
        Player.STATE_BUFFERING -> "buffering"
        Player.STATE_READY -> "ready"
        Player.STATE_ENDED -> "ended"
        else -> "unknown"
    }

    @JvmName("buildProperties")
    fun buildProperties(): JSONObject {
        eventProperties = Property()
        // Nullable metrics are added only when they have been set, so after reset the event holds
        // just the counters and any metrics refreshed since then.
        videoDecoderInitCount?.let { eventProperties.add("player_stats_video_decoders", it) }
        videoCodec?.let { eventProperties.add("player_stats_video_codec", it) }
        videoSkippedInputBuffers?.let { eventProperties.add("player_stats_video_sib", it) }
        videoSkippedOutputBuffers?.let { eventProperties.add("player_stats_video_sb", it) }
        videoRenderedOutputBuffers?.let { eventProperties.add("player_stats_video_rb", it) }
        videoDroppedBuffers?.let { eventProperties.add("player_stats_video_db", it) }
        videoMaxConsecutiveDrops?.let { eventProperties.add("player_stats_video_mcdb", it) }
        videoDroppedToKeyframe?.let { eventProperties.add("player_stats_video_dk", it) }
        videoFrameProcessingOffset?.let { eventProperties.add("player_stats_video_vfpo", it) }
        frameRate?.let { eventProperties.add("player_stats_video_fps", it) }

        audioDecoderInitCount?.let { eventProperties.add("player_stats_audio_decoders", it) }
        audioCodec?.let { eventProperties.add("player_stats_audio_codec", it) }
        audioSkippedInputBuffers?.let { eventProperties.add("player_stats_audio_sib", it) }
        audioSkippedOutputBuffers?.let { eventProperties.add("player_stats_audio_sb", it) }
        audioRenderedOutputBuffers?.let { eventProperties.add("player_stats_audio_rb", it) }
        audioDroppedBuffers?.let { eventProperties.add("player_stats_audio_db", it) }
        audioMaxConsecutiveDrops?.let { eventProperties.add("player_stats_audio_mcdb", it) }
        audioDroppedToKeyframe?.let { eventProperties.add("player_stats_audio_dk", it) }
        audioSampleRate?.let { eventProperties.add("player_stats_audio_hz", it) }
        audioChannelCount?.let { eventProperties.add("player_stats_audio_ch_count", it) }

        selectedResolution?.let { eventProperties.add("player_stats_selected_resolution", it) }
        selectedWidth?.let { eventProperties.add("player_stats_selected_width", it) }
        selectedHeight?.let { eventProperties.add("player_stats_selected_height", it) }
        deviceHeight?.let { eventProperties.add("device_width", it) }
        deviceWidth?.let { eventProperties.add("device_height", it) }
        deviceResolution?.let { eventProperties.add("device_resolution", it) }

        // Values of zero or below are sent as -1. An unset ExoPlayer time, C.TIME_UNSET, is
        // negative and so becomes -1, and a position of exactly 0 is also reported as -1.
        duration?.let { eventProperties.add("player_stats_total_manifest_duration", if (it <= 0) -1L else it) }
        totalBufferedDuration?.let { eventProperties.add("player_stats_total_buffered_duration", if (it <= 0) -1L else it) }
        currentPosition?.let { eventProperties.add("player_stats_current_position", if (it <= 0) -1L else it) }

        bandwidthEstimate?.let { eventProperties.add("player_stats_bandwidth_estimate", it) }
        playbackState?.let { eventProperties.add("player_playback_state", it) }
        playWhenReady?.let { eventProperties.add("player_is_playing", it) }

        // Added only when the average is set and formatKilometers returns a non-null value.
        avgClientBandwidth?.formatKilometers()?.let { eventProperties.add("avg_client_bandwidth_kbps", it) }
        avgClientDataUsage?.formatKilometers()?.let { eventProperties.add("avg_client_data_usage_kb", it) }

        // Counters and logs are always present, even when zero or empty, unlike the nullable
        // metrics above.
        eventProperties.add("cache_miss_count", cacheMissCount)
        eventProperties.add("times_buffered", timesBuffered)
        eventProperties.add("buffered_time_in_seconds", bufferedTimeInSeconds)
        eventProperties.add("perf_stream_start_time_ms", perfStreamStartTimeMs)
        eventProperties.add("video_watch_duration", videoWatchDuration)
        isRewind?.let { eventProperties.add("is_rewind", it) }
        eventProperties.add("ad_watch_duration", adWatchDuration)
        eventProperties.add("player_seek_count", playerSeekCount)
        eventProperties.add("user_seek_count", userSeekCount)
        eventProperties.add("player_state_logs", TextUtils.join(",", stateLogs))
        eventProperties.add("player_seek_logs", TextUtils.join(",", seekLogs))
        source?.let { eventProperties.add("source", it) }

        return eventProperties.get()
    }

    @JvmName("addToEvent")
    fun addToEvent(playerStatsEvent: JSONObject): JSONObject = playerStatsEvent.apply {
        put("video_id", videoId)
        put("streamer_name", streamerName)
        put("streamer_id", streamerId)
        put("category_name", categoryName)
        put("category_id", categoryId)
        put("stream_uri", streamUri)
        put("streamer_type", streamerType)
        put("streamer_category", streamerCategory)
        put("is_in_pip_mode", isInPipMode)
        put("is_in_portrait", isInPortrait)
        put("bitrate", bitrate)
        put("video_quality", videoQuality)
        put("is_followed", isFollowed)
        put("stream_url", streamUrl)
        put("stream_status", streamStatus)
        put("session_id", sessionId)

        // user info
        getUserPermission().vipType?.let { put("is_vip", it) }
        streamerVip?.let { put("is_streamer_vip", it) }
    }

    /**
     * Gives the average offset in microseconds per frame, with the decimals dropped. For example,
     * 1,000,000 over 30 frames gives "33333". A frame count of zero returns "N/A" instead of
     * dividing.
     */
    fun formatFrameOffset(totalOffsetUs: Long, frameCount: Int): String {
        return if (frameCount == 0) "N/A" else (totalOffsetUs.toDouble() / frameCount).toLong().toString()
    }

    /**
     * Each increment returns this for chaining and has no upper bound. Only reset brings it back
     * to 0.
     */
    fun incrementVideoWatchDuration() = apply { videoWatchDuration++ }
    fun incrementPlayerSeekCount() = apply { playerSeekCount++ }
    fun incrementTimesBuffered() = apply { timesBuffered++ }
    fun incrementBufferedTime() = apply { bufferedTimeInSeconds++ }
    fun incrementUserSeekCount() = apply { userSeekCount++ }

    /**
     * An interval log, at exactly 60 watch ticks, sets source to INTERVAL. A forced log keeps
     * whatever source the caller set. The event is built before reset runs, because reset would
     * otherwise empty the snapshot.
     */
    fun logIfDue(forceLog: Boolean) {
        if (videoWatchDuration == 60 || forceLog) {
            if (!forceLog) {
                source = AnalyticsEvent.INTERVAL.value
            }
            // Reset after logging for a new duration
            UnicornTracker.logEvent("stream_player_stats", addToEvent(buildProperties()))
            reset()
        }
    }

    /**
     * Clears metrics, counters, logs and source, and sets perfStreamStartTimeMs back to -1.
     * Identity and context fields are kept, including videoFormat, videoQuality, bitrate,
     * streamUri, session, streamer, category, pip and portrait, so they appear again in the next
     * event.
     */
    fun reset() {
        videoDecoderInitCount = null
        videoCodec = null
        videoSkippedInputBuffers = null
        videoSkippedOutputBuffers = null
        videoRenderedOutputBuffers = null
        videoDroppedBuffers = null
        videoMaxConsecutiveDrops = null
        videoDroppedToKeyframe = null
        videoFrameProcessingOffset = null
        frameRate = null

        audioDecoderInitCount = null
        audioCodec = null
        audioSkippedInputBuffers = null
        audioSkippedOutputBuffers = null
        audioRenderedOutputBuffers = null
        audioDroppedBuffers = null
        audioMaxConsecutiveDrops = null
        audioDroppedToKeyframe = null
        audioSampleRate = null
        audioChannelCount = null

        selectedResolution = null
        selectedWidth = null
        selectedHeight = null
        deviceResolution = null
        deviceWidth = null
        deviceHeight = null

        duration = null
        totalBufferedDuration = null
        currentPosition = null
        bandwidthEstimate = null
        playbackState = null
        playWhenReady = null
        avgClientBandwidth = null
        avgClientDataUsage = null

        videoWatchDuration = 0
        perfStreamStartTimeMs = -1
        isRewind = null

        timesBuffered = 0
        bufferedTimeInSeconds = 0
        adWatchDuration = 0
        cacheMissCount = 0
        playerSeekCount = 0
        userSeekCount = 0
        seekLogs.clear()
        stateLogs.clear()
        // Cleared here, so a later forced log leaves out "source" unless the caller sets it again.
        source = null
    }
}
