/*
 * Collects the state of one playback session in a singleton and turns it into analytics payloads.
 * Player code writes the public fields as playback happens. The build methods copy those fields
 * into the Property holders or into fresh JSONObjects, and the report and track methods send those
 * payloads through UnicornTracker or EventHelper. After sending, they call the reset methods to
 * clear counters for the next session. The payloads depend on call order: buildAllProperties reads
 * eventProperties and videoProperties as they stand, so buildEventProperties and
 * buildVideoProperties must run first for current values to appear.
 */
package ads.instream

import android.content.Context
import analytics.TabEventData
import analytics.VodType
import app.unicorn.UnicornTracker
import app.util.CachedEvent
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.NetworkUtils
import app.util.formatKilometers
import app.util.getUserPermission
import app.util.mergeWith
import app.util.now
import com.belsanix.ivory.core.model.data.core.Property
import org.json.JSONArray
import org.json.JSONObject

object PlaybackAnalytics {
    //video Properties
    var videoProperties = Property()
    //event Properties
    var eventProperties = Property()
    /**Metadata*/
    var sessionId: String? = null
    var streamUri: String? = null
    var bitrate: String? = null
    /**Video*/
    var streamerName: String? = null
    var streamerId: String? = null
    var streamUrl: String? = null
    var thumbnailUrl: String? = null
    var videoId: String? = null
    /**
     * Null means the type is not known yet; several builders test isLive == false rather than !=
     * true so that null falls into neither the VOD nor the live branch.
     */
    var isLive: Boolean? = null /**VIDEO TYPE VOD: FALSE, LIVE: TRUE*/
    var streamerType: Int? = null
    var streamerCategory: String? = null
    var streamStatus: Int? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var videoTags: List<String>? = null
    var vodLength: Long? = null
    var vodViewCount: Long? = null
    var videoUploadDate: String? = null
    var replayChatEnabled: Boolean = false
    var followerCount: Long? = null
    var deeplink: Boolean? = false
    var notif: Boolean? = false
    var sourceInfo: TabEventData? = null
    var suggestedVideoSource: String? = null
    /**
     * -1 marks no clicked index; buildVideoProperties skips the index keys for -1 and writes -1
     * back after use.
     */
    var clickedVideoIndex = -1
    var audioModeAvailable = true
    /**
     * Pair of vertical then horizontal card position, written as source_card_v_position and
     * source_card_h_position.
     */
    var sourceCardPosition: Pair<Int, Int>? = null
    var trickplayEnabled = false
    var videoQuality = "auto"
    var videoLikesCount: Long? = null
    var videoCommentsCount: Long? = null
    //event properties
    var startTimeMs = now()
    var videoWatchDuration = 0
    var audioOnlyModeEnabled: Boolean? = false
    var videoPausedDuration = 0
    var audioPausedDuration = 0
    var audioOnlyPlayerDuration = 0
    var audioOnlyBackgroundDuration = 0
    var audioOnlyBackgroundPausedDuration = 0
    var timesAudioOnlyModeUsed = 0
    var pipWatchDuration = 0
    var nonPipWatchDuration = 0
    var loadCount = 0
    var reopenedFromAppCount = 0
    var timesBuffered = 0
    var reopenedFromNotificationCount = 0
    var playerFullScreenToggleCount = 0
    var playerPlayPauseToggleCount = 0
    var playerGuidelinesToggleCount = 0
    var playerSeekCount = 0
    var userSeekCount = 0
    var pipCount = 0
    var descriptionExpandCount = 0
    var streamJoinTime = 0
    var videoViewCount = 0
    var gold_earned: Int = 0
    var suggestedStickerImpressions = 0
    /**
     * Starts as the one-element array [1]; resetSessionState restores that same default.
     */
    var playbackSpeed: JSONArray? = JSONArray().put(1)
    var timesNotificationShown = 0
    var timesProgressNotificationShown = 0
    var timesCongratulatoryNotificationShown = 0
    var timesNotificationReceived = 0
    var timesProgressNotificationReceived = 0
    var timesCongratulatoryNotificationReceived = 0
    var followed: Boolean? = null
    var seekbarUsed = false
    var ad_watch_duration = 0
    var total_ads_watched = 0
    var total_ads_closed = 0
    var seekbarVideoWatchDuration = 0
    /**
     * Long, unlike the other seekbar fields, and reset to 0 by resetSeekbarState.
     */
    var seekBarMovedTo = 0L
    var usedLiveButton = false
    var forwardRewindUsed = false
    var rewind =  false
    var startup = false
    /**
     * -1 means no error code was set; resetErrorState restores it after each error report.
     */
    var errorCode = -1
    var errorMessage: String? = null
    var errorClass: String? = null
    var underlyingErrorMessage: String? = null
    var avgClientBandwidthKbps: Double? = null
    var avgClientDataUsageKb: Double? = null
    var bufferedTimeInSeconds: Int = 0
    var playerSessionProperties = Property()
    private var performanceProperties = Property()
    private var allProperties = JSONObject()
    var lastTimestampMs = now()
    /**
     * The three perf timings default to -1 and are always written by buildPerformanceProperties,
     * so -1 in a payload means the timing was never measured.
     */
    var perfStreamStartTimeMs = -1L
    var perfTotalTimeMs = -1L
    var perfRenderUiTimeMs = -1L
    /**
     * Nullable unlike the other timings: when null the key is left out of the performance payload.
     */
    var perfPlaybackApiTimeMs: Long? = -1L
    var initialBitrate: String? = null
    var streamerVip: Boolean? = null
    var qna: Boolean? = null
    /**
     * Always written into the event payload, so -1 reaches analytics when no autoplay duration was
     * recorded.
     */
    var autoplayWatchDurationTotal: Int = -1

    /**
     * Drops any cached watch_stream event, logs the given payloads, and sends a seekbar_used event
     * first if the seekbar was touched, because resetSessionState clears the seekbar fields and
     * flag right after.
     */
    fun trackWatchStream(context:Context, properties: JSONObject, unicornProperties: JSONObject?){
        CachedEvent.removeEvent("watch_stream")
        EventHelper.logTrackedJsonEvent(context, "watch_stream", properties, unicornProperties)
        if (seekbarUsed) {
            reportSeekbarUsed()
        }
        resetSessionState()
    }
    /**
     * Adds each non-null metadata field to the shared videoProperties and returns that same
     * instance. Calling it consumes the suggestion fields: a second call after a suggested click
     * reports is_suggested false.
     */
    fun buildVideoProperties(): Property{
        videoProperties.let { property ->
            sessionId?.let { property.add("session_id", it) }
            property.add("video_type", if (isLive == true) "live" else "VOD")
            videoId?.let { property.add("video_id", it) }
            streamerName?.let { property.add("streamer_name", it) }
            followerCount?.let { property.add("follower_count", it) }
            streamerId?.let { property.add("streamer_id", it) }
            categoryName?.let { property.add("category_name", it) }
            categoryId?.let { property.add("category_id", it) }
            streamUrl?.let { property.add("stream_url", it) }
            thumbnailUrl?.let { property.add("thumbnail_url", it) }
            streamerType?.let { property.add("streamer_type", it) }
            streamerCategory?.let { property.add("streamer_category", it) }
            streamStatus?.let { property.add("stream_status", it) }
            // Read from the current user permission on every build, not from a field of this
            // object.
            getUserPermission().vipType?.let { property.add("is_vip", it) }
            // Like and comment counts are sent only for a known VOD; resetSessionState nulls both
            // after each session.
            if (isLive == false) {
                videoLikesCount?.let { property.add("video_likes_count", it) }
                videoCommentsCount?.let { property.add("video_comments_count", it) }
            }
            audioOnlyModeEnabled?.let { property.add("is_audio_only_mode_enabled", it) }
            if (!videoTags.isNullOrEmpty()) {
                val videoTagsJson = JSONArray().also { array -> videoTags?.forEach { tag -> array.put(tag) } }
                property.add("video_tags", videoTagsJson)
            }
            // vod_type needs both a status and isLive == false. For example, a status equal to
            // VodType.VOD.value gives converted_from_stream, and any other status gives uploaded.
            streamStatus?.let { videoStatus ->
                if (isLive == false) {
                    property.add(
                        "vod_type",
                        if (videoStatus == VodType.VOD.value) "converted_from_stream" else "uploaded"
                    )
                }
            }
            property.add("is_deeplink", deeplink ?: false)
            property.add("is_notif", notif ?: false)

            if (suggestedVideoSource != null) {
                property.add("is_suggested", true)

                // source_card_v_position is written here from the click index, then again from
                // sourceCardPosition and from tabEventData.cardVPosition below, in that order.
                if(clickedVideoIndex != -1) {
                    property.add("clicked_video_index", clickedVideoIndex)
                    property.add("source_card_v_position", clickedVideoIndex)
                }
                if (isLive == false) {
                    property.add("is_suggested_video", true)
                }
                sourceCardPosition?.let {
                    property.add("source_card_v_position", it.first)
                    property.add("source_card_h_position", it.second)
                }
                suggestedVideoSource?.let {
                    property.add("suggested_video_source", it)
                }
                //clear for next event
                suggestedVideoSource = null
                clickedVideoIndex = -1
            } else {
                property.add("is_suggested", false)
                if(isLive == false) {
                    property.add("is_suggested_video", false)
                }
            }

            //inject all the sourceInfo properties into the event
            sourceInfo?.let { tabEventData ->
                tabEventData.categoryId?.let { property.add("source_profile_category_id", it) }
                tabEventData.streamerId?.let { property.add("source_user_id", it) }

                // A null or empty tabId or tabName falls back to the values on tabEventData.tab.
                val tabId = if (tabEventData.tabId.isNullOrEmpty()) tabEventData.tab.id else tabEventData.tabId
                val tabName = if (tabEventData.tabName.isNullOrEmpty()) tabEventData.tab.value else tabEventData.tabName
                tabId?.let { property.add("source_id", it) }
                tabName?.let { property.add("source_name", it) }

                // Notification takes precedence over deeplink, and the choice is stored on the
                // shared EventHelper.primarySource, so it stays set after this call.
                if(notif == true) {
                    EventHelper.primarySource ="NOTIFICATION"
                } else if(deeplink == true) {
                    EventHelper.primarySource ="DEEPLINK"
                }

                EventHelper.primarySource?.let { property.add("primary_source",it) }
                property.add("platform", "android")
                // -1 means no card position; other positions are sent as strings, unlike the Int
                // values written from clickedVideoIndex.
                if (tabEventData.cardVPosition != -1) {
                    property.add("source_card_v_position", tabEventData.cardVPosition.toString())
                }
                if (tabEventData.cardHPosition != -1) {
                    property.add("source_card_h_position", tabEventData.cardHPosition.toString())
                }

                if (tabEventData.ingredientName != null) {
                    property.add("ingredient_name", tabEventData.ingredientName.toString())
                }

                if (tabEventData.cardImpressions != null) {
                    property.add("card_impressions", tabEventData.cardImpressions.toString())
                }

                if (tabEventData.sourceCardType != null) {
                    property.add("source_card_type", tabEventData.sourceCardType.toString())
                }
                if (tabEventData.sectionName != null) {
                    property.add("section_name", tabEventData.sectionName.toString())
                }
            }
        }
        return videoProperties
    }

    /**
     * Logs the seekbar payload and then clears only the seekbar fields; seekbarUsed itself is left
     * for resetSessionState to clear.
     */
    fun reportSeekbarUsed() {
        UnicornTracker.logEvent("seekbar_used", buildSeekbarProperties())
        resetSeekbarState()
    }
    /**
     * Merges event, video and performance properties in that order into a single object, removes
     * video_type, and keeps the result in allProperties. It reads eventProperties and
     * videoProperties without rebuilding them, but it does rebuild the performance properties.
     */
    fun buildAllProperties(): JSONObject {
        return eventProperties.get().mergeWith(
                videoProperties.get()
            ).mergeWith(buildPerformanceProperties().get()
        ).also {
            it.remove("video_type")
            allProperties = it
        }
    }
    /**
     * Merges the error fields into a copy of the video properties. Null values such as a missing
     * errorMessage are put with JSONObject.put, which removes the key instead of storing null.
     */
    fun buildErrorProperties(): JSONObject {

        val errorProperties = videoProperties.get()
        JSONObject().let { json ->
            json.put("is_startup", startup)
            json.put("error_code", errorCode)
            json.put("error_message", errorMessage)
            json.put("has_internet_connection", NetworkUtils.isEnabled())
            json.put("stream_uri", streamUri)
            json.put("bitrate", bitrate)
            json.put("error_class", errorClass)
            json.put("underlying_error_message", underlyingErrorMessage)
            // video_type is added only when isLive is known; with isLive null the key comes only
            // from the video properties, if they hold one.
            isLive?.let { isLive ->
                json.put("video_type", if (isLive) "live" else "VOD")
            }
            return errorProperties.mergeWith(json)
        }
    }

    /**Reports stream playback error*/
    fun reportStreamPlaybackError() {
        UnicornTracker.logEvent("stream_playback_error", buildErrorProperties())
        resetErrorState()
    }

    /**
     * Adds the session counters to eventProperties and returns its JSON. A new key overwrites
     * nothing from the last session, because resetSessionState replaces the holder.
     */
    fun buildEventProperties(): JSONObject {
        eventProperties.let { property ->
            property.remove("video_type")
            // The live branch runs only for isLive == true; null and false both take the else
            // branch, and the inner check then leaves out is_replay_chat_enabled when isLive is
            // null.
            if (isLive == true) {
                property.add("stream_join_time", streamJoinTime)
                property.add("video_view_count", videoViewCount)
                property.add("gold_earned", gold_earned)
                property.add("quests_present", questsPresent)
                streamerVip?.let { property.add("is_streamer_vip", it) }
            } else {
                vodLength?.let { property.add("vod_length", it) }
                videoUploadDate?.let { property.add("video_upload_date", it) }
                vodViewCount?.let { property.add("video_view_count", it) }
                if (isLive == false) {
                    property.add("is_replay_chat_enabled", replayChatEnabled)
                }
            }
            property.add("video_watch_duration", videoWatchDuration)
            property.add("audio_paused_duration", audioPausedDuration)
            property.add("video_paused_duration", videoPausedDuration)
            // The total is the sum of foreground and background audio time. For example, 30 in the
            // player plus 45 in the background gives audio_only_duration 75.
            property.add("audio_only_duration", audioOnlyPlayerDuration + audioOnlyBackgroundDuration)
            property.add("audio_only_background_paused_duration", audioOnlyBackgroundPausedDuration)
            property.add("audio_only_player_duration", audioOnlyPlayerDuration)
            property.add("times_audio_only_mode_used", timesAudioOnlyModeUsed)
            property.add("audio_only_background_duration", audioOnlyBackgroundDuration)
            property.add("non_pip_watch_duration", nonPipWatchDuration)
            property.add("pip_watch_duration", pipWatchDuration)
            property.add("player_full_screen_toggle_count", playerFullScreenToggleCount)
            property.add("player_play_pause_toggle_count", playerPlayPauseToggleCount)
            property.add(
                "player_guidelines_toggle_count",
                playerGuidelinesToggleCount
            )
            property.add("player_seek_count", playerSeekCount)
            property.add("user_seek_count", userSeekCount)
            property.add("player_pip_count", pipCount)
            property.add(
                "player_description_expand_count",
                descriptionExpandCount
            )
            property.add("pages_scrolled", pagesScrolled)
            // For example, 2 reopens from the app and 1 from a notification give 3 here, with 1
            // and 2 in the two keys that follow.
            property.add(
                "times_player_reopened_audio_mode",
                reopenedFromAppCount + reopenedFromNotificationCount
            )
            property.add(
                "times_player_reopened_from_notification_audio_mode",
                reopenedFromNotificationCount
            )
            property.add("times_player_reopened_from_app_audio_mode", reopenedFromAppCount)
            streamerType?.let {
                property.add("streamer_type", it)
            }
            streamerCategory?.let {
                property.add("streamer_category", it)
            }

            initialBitrate?.let { property.add("initial_bitrate", it) }
            qna?.let { property.add("is_qna", it) }
            property.add("suggested_sticker_impressions", suggestedStickerImpressions)
            playbackSpeed?.let { property.add("playback_speed", it) }
            property.add("times_notification_shown", timesNotificationShown)
            property.add("times_progress_notification_shown", timesProgressNotificationShown)
            property.add("times_congratulatory_notification_shown", timesCongratulatoryNotificationShown)
            property.add("times_notification_received", timesNotificationReceived)
            property.add("times_progress_notification_received", timesProgressNotificationReceived)
            property.add("times_congratulatory_notification_received", timesCongratulatoryNotificationReceived)
            followed?.let {  property.add("is_followed", it) }
            property.add("total_ads_watched", total_ads_watched)
            property.add("total_ads_closed", total_ads_closed)
            property.add("ad_watch_duration", ad_watch_duration)
            bitrate?.let { property.add("bitrate", it) }

            property.add("times_buffered", timesBuffered)
            property.add("buffered_time_in_seconds", bufferedTimeInSeconds)
            // Both averages are passed through formatKilometers before being added and are left
            // out while null.
            avgClientBandwidthKbps?.let { it.formatKilometers().let {kbps-> property.add("avg_client_bandwidth_kbps", kbps) } }
            avgClientDataUsageKb?.let { it.formatKilometers().let { kb-> property.add("avg_client_data_usage_kb", kb) } }
            property.add("is_trickplay_enabled", trickplayEnabled)
            property.add("video_quality", videoQuality)
           property.add("autoplay_watch_duration_total", autoplayWatchDurationTotal)
            return property.get()
        }
    }

    /**
     * The local val shadows the field, so the merge starts from a copy of the video JSON with the
     * seekbar fields on top.
     */
    fun buildSeekbarProperties(): JSONObject {
        val videoProperties = videoProperties.get()
        return JSONObject().let { json ->
            json.put("seek_bar_moved_to", seekBarMovedTo)
            json.put("video_watch_duration", seekbarVideoWatchDuration)
            json.put("used_live_button", usedLiveButton)
            json.put("is_forward_rewind_used", forwardRewindUsed)
            json.put("is_rewind", rewind)
            return videoProperties.mergeWith(json)
        }
    }

    /**
     * Sent only in the live branch of buildEventProperties and not cleared by resetSessionState.
     */
    var questsPresent: Boolean = false

    /**
     * Counted into the event payload as pages_scrolled and set back to 0 by resetSessionState.
     */
    var pagesScrolled = 0

    //reset session state: call after a watch_vod or watch_stream event is sent
    fun resetSessionState() {
        // Fresh holders rather than cleared ones, so keys added conditionally in one session
        // cannot show up in the next. Video metadata such as sessionId, videoId and isLive, and
        // the perf timings, keep their values.
        eventProperties = Property()
        performanceProperties = Property()
        videoWatchDuration = 0
        audioPausedDuration = 0
        videoPausedDuration = 0
        audioOnlyBackgroundPausedDuration = 0
        pipWatchDuration = 0
        gold_earned = 0
        nonPipWatchDuration = 0
        audioOnlyPlayerDuration = 0
        audioOnlyBackgroundDuration = 0
        loadCount = 0
        timesAudioOnlyModeUsed = 0
        playerFullScreenToggleCount  = 0
        playerPlayPauseToggleCount = 0
        pagesScrolled = 0
        playerGuidelinesToggleCount = 0
        playerSeekCount = 0
        userSeekCount = 0
        pipCount = 0
        descriptionExpandCount = 0
        timesBuffered = 0
        bufferedTimeInSeconds = 0
        playbackSpeed = JSONArray().put(1)
        suggestedStickerImpressions = 0
        videoLikesCount = null
        videoCommentsCount = null
        timesNotificationShown = 0
        timesNotificationReceived = 0
        timesProgressNotificationReceived = 0
        timesCongratulatoryNotificationReceived = 0
        timesProgressNotificationShown = 0
        timesCongratulatoryNotificationShown = 0
        followed = null
        seekbarUsed = false
        ad_watch_duration = 0
        total_ads_watched = 0
        total_ads_closed = 0
        // Clears the seekbar fields too, so the trackWatch* methods must report seekbar use before
        // calling this.
        resetSeekbarState()
        avgClientBandwidthKbps = null
        avgClientDataUsageKb = null
        streamerVip = null
        trickplayEnabled = false
    }
    /**
     * Restores the seekbar fields to their defaults without touching seekbarUsed.
     */
    fun resetSeekbarState() {
        seekbarVideoWatchDuration = 0
        seekBarMovedTo = 0
        usedLiveButton = false
        forwardRewindUsed = false
        rewind = false
    }

    fun resetErrorState() {
        startup = false
        errorCode = -1
        errorMessage = null
        errorClass = null
        underlyingErrorMessage = null
    }
    /**
     * Writes the perf timings into the shared performanceProperties and returns it.
     * resetSessionState replaces that holder, so each session starts with no perf keys.
     */
    fun buildPerformanceProperties(): Property {
        performanceProperties.let { property ->
            property.add("perf_stream_start_time_ms", perfStreamStartTimeMs)
            property.add("perf_total_time_ms", perfTotalTimeMs)
            property.add("perf_render_ui_time_ms", perfRenderUiTimeMs)
            perfPlaybackApiTimeMs?.let { property.add("perf_playback_api_time_ms", it) }
            initialBitrate?.let { property.add("initial_bitrate", it) }
        }
        return performanceProperties
    }

    /**
     * Same sequence as trackWatchStream, under the watch_vod event name.
     */
    fun trackWatchVod(context:Context, properties: JSONObject, unicornProperties: JSONObject?){
        CachedEvent.removeEvent("watch_vod")
        EventHelper.logTrackedJsonEvent(context, "watch_vod", properties, unicornProperties)
        if(seekbarUsed) {
            reportSeekbarUsed()
        }
        resetSessionState()
    }

    /**
     * Each getter returns the holder's current JSON without rebuilding it.
     */
    val videoPropertiesJson: JSONObject
        get() = videoProperties.get()

    val eventPropertiesJson: JSONObject
        get() = eventProperties.get()


    /**
     * sessionPropertiesJson and sessionJson both read playerSessionProperties, so they return the
     * same content.
     */
    val sessionPropertiesJson: JSONObject
        get() = playerSessionProperties.get()

    val sessionJson: JSONObject
        get() = playerSessionProperties.get()

}
