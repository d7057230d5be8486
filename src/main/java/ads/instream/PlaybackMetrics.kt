/*
 * Collects one viewer's playback counters, durations and stream context, and turns them into
 * analytics JSON. Each record method adds one to a single field and returns the same instance, so
 * calls can be chained, while the setters store context values as given. enrichEvent writes the
 * context into an event the caller supplies and advances a sequence number. toAnalyticsJson builds
 * a new snapshot of the counters, the optional averages and the joined logs. reset zeroes the
 * counters and logs, so take the snapshot before calling it or it will report zeros.
 */
package ads.instream

import android.text.TextUtils
import app.util.formatKilometers
import app.util.getUserPermission
import com.belsanix.ivory.core.model.data.core.Property
import org.json.JSONObject

class PlaybackMetrics {
    /**
     * Counts calls to recordGuidelinesToggle. Like the other counters and durations here, it only
     * changes in steps of one or through reset, so the length of a "duration" unit depends on how
     * often the caller records it.
     */
    @JvmField
    var guidelinesToggleCount = 0

    @JvmField
    var userSeekCount = 0

    /**
     * Starts as false, not null, and reset leaves it unchanged, so it keeps its last value across
     * intervals.
     */
    @JvmField
    var isQna: Boolean? = false

    /**
     * Stays null until setAvgDataUsageKb is called, and reset sets it back to null. While it is
     * null, toAnalyticsJson leaves out avg_client_data_usage_kb.
     */
    @JvmField
    var avgDataUsageKb: Double? = null

    @JvmField
    var streamerType: Int? = null

    @JvmField
    var streamerCategory: String? = null

    @JvmField
    var bitrate: String? = null

    @JvmField
    val property: Property = Property()

    @JvmField
    var streamJoinTime: Int = 0

    @JvmField
    var videoViewCount: Int = 0

    @JvmField
    var avgBandwidthKbps: Double? = null

    @JvmField
    var isFollowed: Boolean? = null

    /**
     * Each addSeekLog call appends one entry, in call order and with duplicates kept.
     * toAnalyticsJson joins the entries with commas, and reset empties the list.
     */
    @JvmField
    val playerSeekLogs: ArrayList<String> = ArrayList()

    @JvmField
    var isStreamerVip: Boolean? = null

    /**
     * Defaults to true and reset does not clear it, so the last orientation set carries into later
     * intervals.
     */
    @JvmField
    var isInPortrait: Boolean? = true

    @JvmField
    var streamStatus: Int? = null

    /**
     * reset does not change this value, and enrichEvent writes it to every event.
     */
    @JvmField
    var videoQuality: String = "auto"

    @JvmField
    var playerSeekCount = 0

    @JvmField
    var isInPipMode: Boolean? = false

    @JvmField
    var goldEarned = 0

    @JvmField
    var nonPipWatchDuration = 0

    @JvmField
    var audioOnlyPlayerDuration = 0

    @JvmField
    var videoAudioDuration = 0

    @JvmField
    var audioOnlyModeCount = 0

    @JvmField
    var audioOnlyBackgroundDuration = 0

    @JvmField
    var playPauseToggleCount = 0

    @JvmField
    var fullScreenToggleCount = 0

    @JvmField
    var pipCount = 0

    @JvmField
    var bufferedCount = 0

    @JvmField
    var pipWatchDuration = 0

    @JvmField
    var audioOnlyBackgroundPausedDuration = 0

    @JvmField
    var videoPausedDuration = 0

    @JvmField
    var audioPausedDuration = 0

    @JvmField
    var descriptionExpandCount = 0

    @JvmField
    var pagesScrolled = 0

    @JvmField
    var bufferedTimeInSeconds = 0

    @JvmField
    var videoWatchDuration = 0

    /**
     * reset leaves this counter alone, so sequence numbers keep rising across intervals for the
     * life of this instance.
     */
    @JvmField
    var sequenceNumber = 0

    @JvmField
    var isRewind: Boolean? = null

    @JvmField
    val playerStateLogs: ArrayList<String> = ArrayList()

    @JvmField
    var source: String? = null

    /**
     * Clears only the per-interval data: all counters, both logs, and isFollowed, the averages,
     * isRewind and source. Stream context stays as it was (streamer type and category, bitrate,
     * quality, portrait and PiP flags, QnA, VIP status, stream status, join time, view count),
     * along with sequenceNumber.
     */
    fun reset() {
        this.videoWatchDuration = 0
        this.pipWatchDuration = 0
        this.goldEarned = 0
        this.nonPipWatchDuration = 0
        this.fullScreenToggleCount = 0
        this.playPauseToggleCount = 0
        this.guidelinesToggleCount = 0
        this.playerSeekCount = 0
        this.userSeekCount = 0
        this.pipCount = 0
        this.descriptionExpandCount = 0
        this.pagesScrolled = 0
        this.bufferedCount = 0
        this.bufferedTimeInSeconds = 0
        this.audioOnlyPlayerDuration = 0
        this.videoAudioDuration = 0
        this.audioOnlyModeCount = 0
        this.audioOnlyBackgroundDuration = 0
        this.audioOnlyBackgroundPausedDuration = 0
        this.audioPausedDuration = 0
        this.videoPausedDuration = 0
        this.isFollowed = null
        this.avgBandwidthKbps = null
        this.avgDataUsageKb = null
        this.isRewind = null
        this.source = null
        this.playerSeekLogs.clear()
        this.playerStateLogs.clear()
    }

    /**
     * Only enrichEvent calls this in the code shown, so each enriched event gets the next number.
     */
    fun recordSequence(): PlaybackMetrics {
        this.sequenceNumber++
        return this
    }

    /**
     * Each call adds one, so chaining recordVideoWatch().recordNonPipWatch() after a video count
     * of 4 raises both fields, for example video to 5.
     */
    fun recordVideoWatch(): PlaybackMetrics {
        this.videoWatchDuration++
        return this
    }

    fun recordAudioCount(): PlaybackMetrics {
        this.audioOnlyModeCount++
        return this
    }

    fun recordAudioOnly(): PlaybackMetrics {
        this.audioOnlyPlayerDuration++
        return this
    }

    fun recordVideoAudio(): PlaybackMetrics {
        this.videoAudioDuration++
        return this
    }

    fun recordAudioOnlyBg(): PlaybackMetrics {
        this.audioOnlyBackgroundDuration++
        return this
    }

    fun recordAudioOnlyBgPause(): PlaybackMetrics {
        this.audioOnlyBackgroundPausedDuration++
        return this
    }

    fun recordAudioPause(): PlaybackMetrics {
        this.audioPausedDuration++
        return this
    }

    fun recordVideoPause(): PlaybackMetrics {
        this.videoPausedDuration++
        return this
    }

    fun recordDescriptionExpand(): PlaybackMetrics {
        this.descriptionExpandCount++
        return this
    }

    fun recordPlayPauseToggle(): PlaybackMetrics {
        this.playPauseToggleCount++
        return this
    }

    fun recordNonPipWatch(): PlaybackMetrics {
        this.nonPipWatchDuration++
        return this
    }

    fun recordGoldEarned(): PlaybackMetrics {
        this.goldEarned++
        return this
    }

    fun recordFullScreenToggle(): PlaybackMetrics {
        this.fullScreenToggleCount++
        return this
    }

    fun recordGuidelinesToggle(): PlaybackMetrics {
        this.guidelinesToggleCount++
        return this
    }

    fun recordPlayerSeek(): PlaybackMetrics {
        this.playerSeekCount++
        return this
    }

    fun recordUserSeek(): PlaybackMetrics {
        this.userSeekCount++
        return this
    }

    fun recordPipWatch(): PlaybackMetrics {
        this.pipWatchDuration++
        return this
    }

    fun recordPip(): PlaybackMetrics {
        this.pipCount++
        return this
    }

    fun recordBuffered(): PlaybackMetrics {
        this.bufferedCount++
        return this
    }

    /**
     * Appends in call order and keeps duplicates. For example, "playing" then "buffering" later
     * comes out as "playing,buffering".
     */
    fun addStateLog(state: String): PlaybackMetrics {
        this.playerStateLogs.add(state)
        return this
    }

    fun addSeekLog(reason: String): PlaybackMetrics {
        this.playerSeekLogs.add(reason)
        return this
    }

    fun recordBufferTime(): PlaybackMetrics {
        this.bufferedTimeInSeconds++
        return this
    }

    /**
     * Unlike the record methods, this replaces the value instead of adding to it, so the caller
     * passes a running total.
     */
    fun setPagesScrolled(scrolled: Int): PlaybackMetrics {
        this.pagesScrolled = scrolled
        return this
    }

    fun getVideoWatchDuration(): Int {
        return this.videoWatchDuration
    }

    /**
     * None of the context setters from here down are undone by reset, except setFollowed,
     * setAvgBandwidthKbps, setAvgDataUsageKb, setSource and setRewind.
     */
    fun setInPortrait(isInPortrait: Boolean?) {
        this.isInPortrait = isInPortrait
    }

    fun setInPipMode(isInPipMode: Boolean?) {
        this.isInPipMode = isInPipMode
    }

    fun setQna(qna: Boolean?) {
        this.isQna = qna
    }

    fun setStreamerVip(streamerVip: Boolean?) {
        this.isStreamerVip = streamerVip
    }

    fun setVideoQuality(videoQuality: String) {
        this.videoQuality = videoQuality
    }

    fun getAvgBandwidthKbps(): Double? {
        return this.avgBandwidthKbps
    }

    fun setAvgBandwidthKbps(avgBandwidth: Double?) {
        this.avgBandwidthKbps = avgBandwidth
    }

    fun getAvgDataUsageKb(): Double? {
        return this.avgDataUsageKb
    }

    fun setAvgDataUsageKb(avgDataUsage: Double?) {
        this.avgDataUsageKb = avgDataUsage
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun setRewind(isRewind: Boolean?) {
        this.isRewind = isRewind
    }

    fun setBitrate(bitrate: String?) {
        this.bitrate = bitrate
    }

    fun setStreamJoinTime(ts: Int) {
        this.streamJoinTime = ts
    }

    fun setVideoViewCount(count: Int) {
        this.videoViewCount = count
    }

    fun setStreamStatus(status: Int?) {
        this.streamStatus = status
    }

    fun setFollowed(isFollowed: Boolean?) {
        this.isFollowed = isFollowed;
    }

    fun setStreamerType(type: Int?) {
        this.streamerType = type
    }

    fun setStreamerCategory(category: String?) {
        this.streamerCategory = category
    }

    // Adds stream and viewer context to an interval event
    fun enrichEvent(intervalEvent: JSONObject): JSONObject {
        // The number goes up before it is written, so the first event from a new instance carries
        // sequence_number 1, the next carries 2, and so on.
        this.recordSequence()

        // Changes the caller's object in place and returns that same object. The removes drop
        // these keys even when the caller already set them.
        intervalEvent.remove("video_type")
        intervalEvent.remove("initial_bitrate")

        intervalEvent.put("sequence_number", this.sequenceNumber)
        // With org.json, put with a null value removes the key. So a null streamerType,
        // streamerCategory, isInPipMode, isInPortrait, bitrate or isQna means the key is absent,
        // not sent as null.
        intervalEvent.put("streamer_type", this.streamerType)
        intervalEvent.put("streamer_category", this.streamerCategory)
        intervalEvent.put("is_in_pip_mode", this.isInPipMode)
        intervalEvent.put("is_in_portrait", this.isInPortrait)
        intervalEvent.put("bitrate", this.bitrate)
        intervalEvent.put("video_quality", this.videoQuality)
        intervalEvent.put("streamer_category", this.streamerCategory)
        intervalEvent.put("stream_join_time", this.streamJoinTime)
        intervalEvent.put("video_view_count", this.videoViewCount)
        intervalEvent.put("is_qna", this.isQna)

        val userPermission = getUserPermission()
        // The let blocks from here on skip the put when the value is null. Unlike the direct puts
        // above, this leaves any existing caller value for that key in place.
        userPermission.vipType?.let {
            intervalEvent.put("is_vip", it)
        }

        this.isStreamerVip?.let {
            intervalEvent.put("is_streamer_vip", it)
        }

        this.isFollowed?.let {
            intervalEvent.put("is_followed", it)
        }

        this.streamStatus?.let {
            intervalEvent.put("stream_status", it)
        }

        return intervalEvent
    }

    /**
     * Writes into a fresh Property on each call, so keys from an earlier interval are not carried
     * over.
     */
    fun toAnalyticsJson(): JSONObject {
        // p.get() at the end turns this Property into the JSONObject that is returned.
        val p = Property()
        p.add("gold_earned", this.goldEarned)
        p.add("video_watch_duration", this.videoWatchDuration);

        p.add("non_pip_watch_duration", this.nonPipWatchDuration)
        p.add("pip_watch_duration", this.pipWatchDuration)

        p.add("video_audio_duration", this.videoAudioDuration)
        p.add("audio_paused_duration", this.audioPausedDuration)
        // Combines foreground and background audio-only time. For example, 30 player ticks plus 12
        // background ticks give 42. The two parts are also reported on their own below.
        p.add("audio_only_duration", this.audioOnlyPlayerDuration + this.audioOnlyBackgroundDuration)
        p.add("video_paused_duration", this.videoPausedDuration)

        p.add("audio_only_player_duration", this.audioOnlyPlayerDuration)
        p.add("times_audio_only_mode_used", this.audioOnlyModeCount)
        p.add("audio_only_background_duration", this.audioOnlyBackgroundDuration)
        p.add("audio_only_background_paused_duration", this.audioOnlyBackgroundPausedDuration)

        p.add("player_full_screen_toggle_count", this.fullScreenToggleCount)
        p.add("player_play_pause_toggle_count", this.playPauseToggleCount)
        p.add("player_guidelines_toggle_count", this.guidelinesToggleCount)
        p.add("player_seek_count", this.playerSeekCount)

        p.add("user_seek_count", this.userSeekCount)
        p.add("player_pip_count", this.pipCount)
        p.add("player_description_expand_count", this.descriptionExpandCount)
        p.add("pages_scrolled", this.pagesScrolled)
        p.add("times_buffered", this.bufferedCount)
        p.add("buffered_time_in_seconds", this.bufferedTimeInSeconds)

        if (this.avgBandwidthKbps != null) {
            // The value written is whatever formatKilometers returns. If it returns null, the key
            // is left out, just as when no average was set.
            val avgBandwidth = this.avgBandwidthKbps!!.formatKilometers()
            if (avgBandwidth != null) {
                p.add("avg_client_bandwidth_kbps", avgBandwidth)
            }
        }

        if (this.avgDataUsageKb != null) {
            val avgDataUsage = this.avgDataUsageKb!!.formatKilometers()
            if (avgDataUsage != null) {
                p.add("avg_client_data_usage_kb", avgDataUsage)
            }
        }

        // Copying into a local lets Kotlin smart-cast the mutable nullable field. If isRewind is
        // null, the key is left out, not written as false.
        val isRewind = this.isRewind
        if (isRewind != null) {
            p.add("is_rewind", isRewind)
        }

        // This key and player_seek_logs below are always written, even when no entries were
        // recorded since the last reset.
        val playerStateLogs = TextUtils.join(",", this.playerStateLogs)
        p.add("player_state_logs", playerStateLogs)

        val playerSeekLogs = TextUtils.join(",",this.playerSeekLogs)
        p.add("player_seek_logs", playerSeekLogs)

        // Copied to a local for the same smart-cast reason as isRewind. source is written only
        // when set.
        val source = this.source
        if (source != null) {
            p.add("source", source)
        }

        return p.get()
    }
}
