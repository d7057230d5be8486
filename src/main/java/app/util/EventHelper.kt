/*
 * Sends app analytics to several SDKs: Amplitude through the `tracker` field, MoEngage, Firebase,
 * Facebook, AppsFlyer and UnicornTracker. The `logTrackedEvent` and `logTrackedJsonEvent`
 * functions are the central routers. Amplitude gets an event only when `eventValidator` reports
 * its name and payload missing. Each other SDK gets it when the name is in that SDK's list. Tab
 * visits go through `logVisitTab`, which uses `swapTabInfo` to keep the last visited tab in shared
 * state, so each visit payload can name the screen it came from and later follow events can reuse
 * it. `setTracker` must run before any Amplitude call has an effect. The `EventHelper` object only
 * forwards to these top-level functions.
 */
package app.util

import analytics.AnalyticsScreen
import analytics.TabEventData
import android.content.Context
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.config.FeatureFlags
import app.push.ExpiringCache
import app.unicorn.UnicornTracker
import com.amplitude.android.Amplitude
import com.amplitude.core.events.Identify
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.core.NotificationChannel
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.user.NotificationPreferenceMap
import com.belsanix.ivory.core.model.data.user.NotificationPreferences
import com.belsanix.ivory.core.model.data.user.Profile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Null until `setTracker` is called, and every Amplitude call uses `?.`. While it is null, events
 * skip Amplitude but still reach the other SDKs.
 */
private var tracker: Amplitude? = null

/**
 * Last tab passed to `swapTabInfo`. It becomes the source of the next visit payload and the base
 * JSON of follow events. It is null until the first tab visit.
 */
private var lastTabInfo: TabEventData? = null
/**
 * Added as `primary_source` to streamer follow payloads only while non-null.
 */
private var primarySource: String? = null
/**
 * Copied into `sectionName` of every tab passed to `logVisitTab` until it is replaced.
 */
private var referrer: String? = null

/**
 * Gates only the Amplitude block of the tracked-event functions. Amplitude runs only when
 * `isMissing` reports the name and payload pair absent, and the pair is then stored with expiry 5.
 * The MoEngage, Facebook, Unicorn, AppsFlyer and Firebase sends below it run whatever the cache
 * says.
 */
private val eventValidator = ExpiringCache()

// Events that are also sent through logJsonEvent
private val customEvents = listOf(
    "login_success",
    "onboarding_categories",
    "visit_stream",
    "watch_stream",
    "visit_vod",
    "watch_vod",
    "watch_clip",
    "visit_scratch_card",
    "scratch_card_revealed",
    "logout",
    "clip_submitted",
    "visit_clips_upload",
    "gift_send",
    "in_app_purchase",
    "visit_bundle_store",
    "dm_gift_sent",
    "dm_gift_requested",
    "dm_gift_requested_random"
)
/**
 * Sent through `AppEventsLogger` only while `FeatureFlags.isFacebookEnabled()` is true.
 */
private val facebookEvents = listOf(
    "gift_send",
    "chat_stream",
    "follow_category",
    "follow_streamer",
    "like_vod",
    "visit_stream",
    "visit_vod",
    "visit_clips"
)
/**
 * Properties go to AppsFlyer as a map.
 */
private val appsFlyerEvents = listOf(
    "follow_streamer",
    "visit_stream",
    "visit_vod",
    "chat_stream",
    "refer",
    "visit_rewards_tab",
    "visit_discover",
    "scratch_card_revealed",
    "swipe_to_redeem",
    "reward_redeemed",
    "visit_clips",
    "in_app_purchase"
)
/**
 * For these names, the event payload is merged with the optional unicorn properties before being
 * handed to `UnicornTracker`.
 */
private val unicornEvents = listOf(
    "follow_streamer",
    "visit_vod",
    "watch_vod",
    "visit_stream",
    "watch_stream",
    "gift_send",
    "visit_share_sheet",
    "share",
    "visit_clips",
    "watch_clip",
    "like_clip",
    "unlike_clip",
    "report_clip",
    "home_feed_info",
    "dynamic_feed_info",
    "visit_trending",
    "clip_not_interested",
    "clips_category_filter",
    "visit_quests",
    "view_quests",
    "view_quest_details",
    "visit_your_rewards",
    "visit_upcoming_rewards",
    "view_user_profile_popup",
    "close_ad",
    "watch_ad",
    "click_ad",
    "timeout_ad",
    "error_ad",
    "load_ad"
)
/**
 * For JSON payloads, these go to Firebase as a Bundle built with `toBundle`. For `Property`
 * payloads, they go through `logFirebaseEvent`.
 */
private val firebaseEvents = listOf(
    "follow_streamer",
    "visit_stream",
    "visit_vod",
    "chat_stream",
    "refer",
    "visit_rewards_tab",
    "visit_discover",
    "scratch_card_revealed",
    "swipe_to_redeem",
    "reward_redeemed",
    "visit_clips"
)

// Events that get the user id and device id attached
private val userIdEvents = listOf(
    "launch_app",
    "onboarding_intent",
    "onboarding_categories",
    "onboarding_streamers",
    "onboarding_streamer_profile_continue",
    "onboarding_username",
    "onboarding_dob",
    "onboarding_sugg_streams",
    "onboarding_streamer_profile_dismiss",
    "login_otp",
    "login_google",
    "login_facebook",
    "visit_stream",
    "watch_stream",
    "visit_vod",
    "watch_vod",
    "visit_clips",
    "watch_clip",
    "follow_streamer",
    "gift_send",
    "chat_stream",
    "scratch_card_revealed",
    "user_installed_apps",
    "visit_trending",
    "visit_rewards_tab",
    "login_whatsapp"
)

/**
 * Shared formatter producing day, month and four-digit year separated by spaces, in the device's
 * default time zone. Used by `logVodLike` and `formatDate`.
 */
private val dateFormat = SimpleDateFormat("dd MM yyyy", Locale.ENGLISH)

fun setPrimarySource(source: String?) {
    primarySource = source
}

/**
 * The value is read on each later `logVisitTab` call and becomes that tab's `sectionName`.
 */
fun setReferrer(deepLinkInfo: String?) {
    referrer = deepLinkInfo
}

fun getPrimarySource(): String? {
    return primarySource
}

fun getReferrer(): String? {
    return referrer
}

/**
 * Only the VOD and live player screens return true. That decides whether `logVisitTab` adds
 * `is_deeplink` and `is_notif`.
 */
fun isPlayerTab(tabInfo: TabEventData): Boolean {
    return when (tabInfo.tab) {
        AnalyticsScreen.PLAYER_VOD, AnalyticsScreen.PLAYER_LIVE -> true
        else -> false
    }
}

/**
 * Returns the stored tab without replacing it, unlike `swapTabInfo`.
 */
fun getTabInfo(): TabEventData? {
    return lastTabInfo
}

/**
 * Builds this tab's payload, then records this tab as the last one. On the first call there is no
 * previous tab, so plain `toJson()` is returned. Later calls build `toJsonWithSource(previous)`
 * before overwriting, so visiting A then B yields `A.toJson()` and then `B.toJsonWithSource(A)`.
 * Assigning first would make B its own source.
 */
@Throws(JSONException::class)
fun TabEventData.swapTabInfo(): JSONObject {
    val lastSaveTabInfo: TabEventData? = lastTabInfo
    return if (lastSaveTabInfo == null) {
        lastTabInfo = this
        toJson()
    } else {
        val json: JSONObject = toJsonWithSource(lastSaveTabInfo)
        lastTabInfo = this
        json
    }
}

/**
 * Keys of preferences whose `enabled` is false. Returns null when no preferences are stored, which
 * callers use to leave `unsubscribed_from` out entirely.
 */
private fun getUnsubscribedChannels(): List<String>? {
    val userPreferences: NotificationPreferenceMap? = getUserStore().notificationSettings.get()
    AlitaLogger.logDebug("notification", "userpreferences $userPreferences")
    if (userPreferences != null) {
        val preferenceMap: Map<String, NotificationPreferences> =
            userPreferences.notificationPreferences
        val unsubbedList: MutableList<String> = ArrayList()
        for ((key, value) in preferenceMap) {
            val isEnabled: Boolean = value.enabled
            if (!isEnabled) {
                unsubbedList.add(key)
            }
        }
        // Never report an empty list
        if (unsubbedList.isEmpty()) {
            // With every channel enabled, the result is this single placeholder name.
            unsubbedList.add("do_not_select_this")
        }
        return unsubbedList
    }
    return null
}

/**
 * Keys of enabled preferences. Without stored preferences, it falls back to the ids of
 * `NotificationChannel.getDefaultChannels()`. Unlike the unsubscribed list, the result is never
 * null and can be empty when every stored channel is disabled.
 */
fun getSubscribedChannels(): List<String> {
    val userPreferences: NotificationPreferenceMap? = getUserStore().notificationSettings.get()
    AlitaLogger.logDebug("notification", "userpreferences $userPreferences")
    if (userPreferences != null) {
        val preferenceMap: Map<String, NotificationPreferences> =
            userPreferences.notificationPreferences
        val subbedList: MutableList<String> = ArrayList()
        for ((key, value) in preferenceMap) {
            val isEnabled: Boolean = value.enabled
            if (isEnabled) {
                subbedList.add(key)
            }
        }
        return subbedList
    }
    // Fallback for users with no stored settings, so `subscribed_to` is always present.
    val channelIds: MutableList<String> = ArrayList()
    for (channel in NotificationChannel.getDefaultChannels()) {
        channelIds.add(channel.id)
    }
    return channelIds
}

/**
 * Goes straight to Firebase with no event list or cache check. A null `Property` gives a null
 * Bundle.
 */
fun Context.logFirebaseEvent(eventName: String, eventProperties: Property? = null) {
    FirebaseAnalytics.getInstance(this).logEvent(eventName, eventProperties?.bundle())
}

/**
 * Passes no `LaunchInfo`, so for player tabs the deep-link and notification flags come from the
 * hosting activity.
 */
fun Context.logTabEvent(tabInfo: TabEventData, properties: JSONObject? = null) =
    logVisitTab(tabInfo, extraJSONObject = properties)

/**
 * Builds the visit payload and sends it as `visit_<name>` through `logTrackedJsonEvent`. The steps
 * are: stamp `sectionName` from `referrer`, swap in this tab, merge any extra JSON, add launch
 * flags for player tabs, then choose the name. An explicit `launchInfo` takes priority over the
 * activity's own.
 */
fun Context.logVisitTab(
    tabInfo: TabEventData,
    launchInfo: LaunchInfo? = null,
    extraJSONObject: JSONObject? = null
) {
    // Locks on the receiving Context, so only calls made with the same Context object are
    // serialized.
    synchronized(this) {
        // Must come before `swapTabInfo`, because the payload is built there and this object
        // becomes the stored last tab.
        tabInfo.sectionName = referrer
        val tabDetails: JSONObject = tabInfo.swapTabInfo()
        // With no extras, `tabDetails` from `swapTabInfo` is used unchanged.
        val tJson: JSONObject = if (extraJSONObject != null) {
            tabDetails.mergeWith(extraJSONObject)
        } else {
            tabDetails
        }
        if (isPlayerTab(tabInfo)) {
            val isFromDeepLink: Boolean
            // Falls back to the `BaseActivity` launch info. A Context that is not a
            // `BaseActivity`, or that has no launch info, gives false.
            if (launchInfo != null) {
                isFromDeepLink = launchInfo.isFromDeepLink
            } else {
                val activity: BaseActivity<*>? = this as? BaseActivity<*>
                isFromDeepLink = if (activity != null) {
                    val initLaunchInfo: LaunchInfo? = activity.getLaunchInfo()
                    initLaunchInfo?.isFromDeepLink ?: false
                } else {
                    false
                }
            }
            tJson.put(
                "is_deeplink",
                isFromDeepLink
            )
            // Resolved the same way as the deep-link flag. It stays false unless launch info says
            // otherwise.
            var isFromNotification = false
            if (launchInfo != null) {
                isFromNotification = launchInfo.isFromNotification
            } else {
                val activity: BaseActivity<*>? = this as? BaseActivity<*>
                if (activity != null) {
                    val initLaunchInfo: LaunchInfo? = activity.getLaunchInfo()
                    if (initLaunchInfo != null) {
                        isFromNotification = initLaunchInfo.isFromNotification
                    }
                }
            }
            tJson.put(
                "is_notif",
                isFromNotification
            )
        }
        // Prefers `tabName`, then `fallbackTabName`, then `tab.getPageName()`. Empty strings count
        // as missing, so `tabName` "" with `fallbackTabName` "home" gives `visit_home`.
        var tabName: String? = tabInfo.tabName
        tabName = if (!tabName.isNullOrEmpty()) {
            tabInfo.tabName
        } else if (!tabInfo.fallbackTabName.isNullOrEmpty()) {
            tabInfo.fallbackTabName
        } else {
            tabInfo.tab.getPageName()
        }
        // The prefixed name decides which SDK lists match. For example, `visit_stream` is in every
        // list above.
        logTrackedJsonEvent("visit_" + tabName, tJson)
    }
}

/**
 * Sends `like_vod` with like or unlike mode, the watch duration as `like_time`, and streamer,
 * category and video details. Missing streamer or category fields become "". The upload time is
 * formatted with `dateFormat`, and the tags become a JSON array or "". `like_vod` is in
 * `facebookEvents` only, so beyond Amplitude it reaches only Facebook.
 */
fun Context.logVodLike(like: Boolean, video: Video, durationWatched: Int) {
    val property = Property("like_mode", if (like) "like" else "unlike")
    property.add("like_time", durationWatched).add(
        "streamer_name",
        video.streamer?.name ?: ""
    ).add("streamer_id", video.streamer?.uid ?: "")
        .add("category_id", video.game?.uid ?: "")
        .add("category_name", video.game?.name ?: "")
        .add("video_length", video.durationInSeconds)
        .add("video_id", video.uid)
        .add("video_upload_date", dateFormat.format(Date(video.streamUploadTime)))
        .add("video_tags", video.tags?.toJsonArray() ?: "")
    // Optional fields are added only when present, so their keys are absent rather than empty.
    video.streamer?.streamerType?.let { property.add("streamer_type", it.toInt()) }
    video.streamer?.streamerCategory?.let { property.add("streamer_category", it) }
    logTrackedEvent(
        "like_vod",
        property
    )
}

/**
 * When `user` is true it logs a streamer event, otherwise a category event. When
 * `isNotUnfollowPrompt` is false, the `*_dismissed` name is used and `follow_mode` is left out.
 * The payload starts from the last tab's JSON. If no tab has been visited yet, it is null, every
 * `put` is skipped and the event is sent with no properties.
 */
fun Context.logFollowEvent(
    follow: Boolean,
    user: Boolean,
    name: String,
    id: String,
    video: Boolean,
    isNotUnfollowPrompt: Boolean,
    streamerType: Int? = null,
    videoId: String? = null,
    streamerCategory: String? = null
) {
    if (user) {
        val eventName: String = if (isNotUnfollowPrompt) "follow_streamer" else "unfollow_streamer_dismissed"
        // `follow_source_type` is "content" when `video` is true, otherwise "page".
        val json: JSONObject? = lastTabInfo?.toJson()
        if (json != null) {
            if (isNotUnfollowPrompt) {
                json.put(
                    "follow_mode",
                    if (follow) "follow" else "unfollow"
                )
            }
            json.put("streamer_name", name)
                .put("streamer_id", id)
            if (streamerType != null) {
                json.put("streamer_type", streamerType)
            }
            if (streamerCategory != null) {
                json.put("streamer_category", streamerCategory)
            }
            json.put(
                "follow_source_type",
                if (video) "content" else "page"
            )
            if (videoId != null) {
                json.put("video_id", videoId)
            }
            // Only the streamer branch carries `primary_source`, `video_id`, `streamer_type` and
            // `streamer_category`.
            primarySource?.let { json.put("primary_source", it) }
        }
        logTrackedJsonEvent(
            eventName,
            json
        )
    } else {
        // The category branch ignores `streamerType`, `videoId`, `streamerCategory` and
        // `primarySource` even when they are passed.
        val eventName: String = if (isNotUnfollowPrompt) "follow_category" else "unfollow_category_dismissed"
        val subCatJson: JSONObject? = lastTabInfo?.toJson()
        if (subCatJson != null) {
            if (isNotUnfollowPrompt) {
                subCatJson.put(
                    "follow_mode",
                    if (follow) "follow" else "unfollow"
                )
            }
            subCatJson.put(
                "category_name", name
            ).put(
                "category_id", id
            )
                .put(
                    "follow_source_type",
                    if (video) "content" else "page"
                )
        }
        logTrackedJsonEvent(
            eventName,
            subCatJson
        )
    }
}

/**
 * Forwards `isFollowMode` as `isNotUnfollowPrompt` with no video id. Nothing is logged while the
 * fragment has no context.
 */
fun Fragment.logFragmentFollowEvent(
    follow: Boolean,
    user: Boolean,
    name: String,
    id: String,
    video: Boolean,
    isFollowMode: Boolean,
    streamerType: Int? = null,
    streamerCategory: String? = null
) {
    context?.let {
        it.logFollowEvent(follow, user, name, id, video, isFollowMode, streamerType, null, streamerCategory)
    }
}

/**
 * `isLive` true gives `report_stream` with `category_page_live` and source id "3". False or null
 * gives `report_vod` with `category_page_video` and "4". Missing model fields become "".
 */
fun Context.logReportVideo(reportResponseModel: ReportResponseModel) {
    val isLive = reportResponseModel.isLive
    val live: String
    live = if (isLive != null && isLive) {
        "report_stream"
    } else {
        "report_vod"
    }
    logTrackedEvent(
        live,
        Property("streamer_id", reportResponseModel.streamerId ?: "")
            .add("streamer_name", reportResponseModel.streamerName ?: "")
            .add("video_id", reportResponseModel.streamId ?: "")
            .add("report_issue_id", reportResponseModel.reportReason?.uID ?: "")
            .add("report_issue_description", reportResponseModel.reportReason?.title ?: "")
            .add(
                "source_name", if (isLive != null && isLive) {
                    "category_page_live"
                } else {
                    "category_page_video"
                }
            )
            .add("source_id", if (isLive != null && isLive) {
                "3"
            } else {
                "4"
            }
            )
    )
}

/**
 * Accepts a null model, in which case every streamer and reason field is "". The source is fixed
 * to the streamer profile.
 */
fun Context.logReportStreamer(reportResponseModel: ReportResponseModel?) {
    logTrackedEvent(
        "report_streamer",
        Property("streamer_id", reportResponseModel?.streamerId ?: "")
            .add("streamer_name", reportResponseModel?.streamerName ?: "")
            .add("report_issue_id", reportResponseModel?.reportReason?.uID ?: "")
            .add("report_issue_description", reportResponseModel?.reportReason?.title ?: "")
            .add("source_name", "profile_streamer")
            .add("source_id", "3")
    )
}

/**
 * Converts the `Property` into MoEngage `Properties` by copying each entry from `get().toMap()`
 * with `addAttribute`.
 */
fun Context.logPropertyEvent(eventName: String, eventProperties: Property?) {
    // With no properties, the event is still sent, with a new Properties() to which no entries are
    // added.
    if (eventProperties == null) {
        MoEAnalyticsHelper.trackEvent(this, eventName, Properties())
        return
    }
    val map = Properties()
    val mapJson = eventProperties.get().toMap()
    for ((key, value) in mapJson) {
        map.addAttribute(key, value)
    }
    MoEAnalyticsHelper.trackEvent(this, eventName, map)
}

/**
 * Same conversion as `logPropertyEvent` but for raw JSON. A null payload still sends the event
 * with empty `Properties`.
 */
fun Context.logJsonEvent(eventName: String, eventProperties: JSONObject?) {
    if (eventProperties == null) {
        MoEAnalyticsHelper.trackEvent(this, eventName, Properties())
        return
    }
    val map = Properties()
    val mapJson = eventProperties.toMap()
    for ((key, value) in mapJson) {
        map.addAttribute(key, value)
    }
    MoEAnalyticsHelper.trackEvent(this, eventName, map)
}

fun Context.logUnusedStringEvent(eventName: String, value: String) {
}

/**
 * Sets a MoEngage user attribute rather than an event. The value is the list's `toString()`, so
 * ["a", "b"] is stored as "[a, b]".
 */
fun Context.logListEvent(eventName: String, list: ArrayList<String>) {
    MoEAnalyticsHelper.setUserAttribute(this, eventName, list.toString())
}

/**
 * Sets a MoEngage user attribute named `eventName`. No event is tracked.
 */
fun Context.logStringEvent(eventName: String, value: String) {
    MoEAnalyticsHelper.setUserAttribute(this, eventName, value)
}

/**
 * A null value is passed straight to Firebase's `setUserProperty`.
 */
fun Context.logFirebaseProperty(name: String, value: String?) {
    FirebaseAnalytics.getInstance(this).setUserProperty(name, value)
}

/**
 * When the fragment has no context, both calls do nothing.
 */
fun Fragment.logFragmentEvent(eventName: String, eventProperties: Property?) {
    // For names in customEvents, MoEAnalyticsHelper.trackEvent is reached twice: once through logTrackedEvent's
    // logJsonEvent call and once through logPropertyEvent.
    logFragmentTrackedEvent(eventName, eventProperties)
    logPropertyEventFromFragment(eventName, eventProperties)
}

/**
 * Does nothing while the fragment has no context.
 */
fun Fragment.logFragmentTrackedEvent(
    eventName: String,
    eventProperties: Property?
) {
    context?.let {
        it.logTrackedEvent(
            eventName,
            eventProperties
        )
    }
}

fun Fragment.logFragmentJsonEvent(eventName: String, eventProperties: JSONObject?) {
    context?.let {
        it.logTrackedJsonEvent(
            eventName,
            eventProperties
        )
    }
}

fun Fragment.logPropertyEventFromFragment(
    eventName: String,
    eventProperties: Property?
) {
    context?.let {
        it.logPropertyEvent(
            eventName,
            eventProperties
        )
    }
}

/**
 * Wraps the screen in a fresh `TabEventData` and delegates. It returns null when the fragment is
 * detached and `Unit` otherwise. The nested lock on the same fragment is re-entrant.
 */
fun Fragment.openTabFromFragment(
    tab: AnalyticsScreen
): Unit? {
    synchronized(this) {
        val tabInfo = TabEventData(tab)
        return openTabInfoFromFragment(tabInfo)
    }
}

/**
 * Returns null when there is no context, so no visit is logged.
 */
fun Fragment.openTabInfoFromFragment(
    tabInfo: TabEventData
): Unit? {
    synchronized(this) {
        return context?.let { it.logVisitTab(tabInfo) }
    }
}

/**
 * Locks on the Context, then `logVisitTab` locks on it again, which the JVM allows.
 */
fun Context.openTab(tab: AnalyticsScreen) {
    synchronized(this) {
        val tabInfo = TabEventData(tab)
        logVisitTab(tabInfo)
    }
}

/**
 * Amplitude-only variant needing no Context. There are no SDK lists, no MoEngage and no debug log.
 * `EventHelper.logEvent` calls it with null properties, so the cache key is the name with a null
 * payload.
 */
fun logAnalyticsEvent(eventName: String, eventProperties: Property?) {
    if (eventValidator.isMissing(eventName, eventProperties?.get())) {
        eventValidator.putWithExpiry(eventName, eventProperties?.get(), 5)
        // Runs before `track` so the event is attributed to the current user id.
        syncUserId()
        if (userIdEvents.contains(eventName)) {
            val user = app.util.getUser()
            if (user != null && user.uid != null) {
                eventProperties?.add("bk_user_id", user.uid!!)
            }
            // The device id is added even when there is no user or uid.
            eventProperties?.add("bk_device_id", getAppId())
        }
        tracker?.track(eventName, eventProperties?.toMap())
    }
}

/**
 * Main router for `Property` payloads. Amplitude is sent only when the cache gate passes, while
 * each later sink depends only on list membership. For example, `visit_stream` goes to Amplitude
 * if not cached, then MoEngage, Facebook (when flagged on), Unicorn, AppsFlyer and Firebase.
 * `unicornProperties` is used only for the Unicorn merge.
 */
fun Context.logTrackedEvent(
    eventName: String,
    eventProperties: Property? = null,
    unicornProperties: Property? = null
) {
    if (eventValidator.isMissing(eventName, eventProperties?.get())) {
        eventValidator.putWithExpiry(eventName, eventProperties?.get(), 5)
        syncUserId()
        if (userIdEvents.contains(eventName)) {
            val user = app.util.getUser()
            if (user != null && user.uid != null) {
                eventProperties?.add("bk_user_id", user.uid!!)
            }
            eventProperties?.add("bk_device_id", getAppId())
        }
        tracker?.track(eventName, eventProperties?.toMap())
        "####\n\n$eventName::\n${eventProperties?.get()?.toString(2)}\n###".logWithTag("AMPLITUDE")
    }
    if (customEvents.contains(eventName)) {
        logJsonEvent(eventName, eventProperties?.get())
    }
    if (facebookEvents.contains(eventName) && FeatureFlags.isFacebookEnabled()) {
        AppEventsLogger.newLogger(this).logEvent(eventName, eventProperties?.bundle())
    }
    // When `eventProperties` is null, Unicorn receives null even if `unicornProperties` was given,
    // because the merge is reached through `?.`.
    if (unicornEvents.contains(eventName)) {
        UnicornTracker.logEvent(
            eventName,
            eventProperties?.get()?.mergeWith(unicornProperties?.get())
        )
    }
    if (appsFlyerEvents.contains(eventName)) {
        AppsFlyerLib.getInstance().logEvent(this, eventName, eventProperties?.get()?.toMap())
    }
    if (firebaseEvents.contains(eventName)) {
        logFirebaseEvent(eventName, eventProperties)
    }
}

/**
 * JSON counterpart of `logTrackedEvent` with the same routing. `JSONObject.put` changes the
 * caller's object, so when the gate passes and the name is in `userIdEvents`, `bk_user_id` and
 * `bk_device_id` stay in that object. Every later sink then sees them, as does the caller.
 */
fun Context.logTrackedJsonEvent(
    eventName: String,
    eventProperties: JSONObject?,
    unicornProperties: JSONObject? = null
) {
    // The cache key uses the passed object before the id fields are added.
    if (eventValidator.isMissing(eventName, eventProperties)) {
        eventValidator.putWithExpiry(eventName, eventProperties, 5)
        syncUserId()
        if (userIdEvents.contains(eventName)) {
            val user = app.util.getUser()
            if (user != null && user.uid != null) {
                eventProperties?.put("bk_user_id", user.uid!!)
            }
            eventProperties?.put("bk_device_id", getAppId())
        }
        tracker?.track(eventName, eventProperties?.toMap())
        "####\n\n$eventName::\n${eventProperties?.toString(2)}\n###".logWithTag("AMPLITUDE")
    }
    if (customEvents.contains(eventName)) {
        logJsonEvent(eventName, eventProperties)
    }
    if (facebookEvents.contains(eventName) && FeatureFlags.isFacebookEnabled()) {
        AppEventsLogger.newLogger(this).logEvent(eventName, eventProperties?.toBundle())
    }
    if (unicornEvents.contains(eventName)) {
        UnicornTracker.logEvent(
            eventName,
            eventProperties?.mergeWith(unicornProperties)
        )
    }
    if (appsFlyerEvents.contains(eventName)) {
        AppsFlyerLib.getInstance().logEvent(this, eventName, eventProperties?.toMap())
    }
    if (firebaseEvents.contains(eventName)) {
        // Converts the JSON directly with `toBundle` instead of going through `logFirebaseEvent`,
        // which expects a `Property`.
        FirebaseAnalytics.getInstance(this).logEvent(eventName, eventProperties?.toBundle())
    }
}

/**
 * Sends to AppsFlyer directly, skipping both `appsFlyerEvents` and the cache.
 */
fun Context.logAppsFlyerEvent(eventName: String, eventProperties: Property? = null) {
    AppsFlyerLib.getInstance().logEvent(this, eventName, eventProperties?.get()?.toMap())
}

/**
 * The map passes through `filterNonNullValues` before reaching MoEngage.
 */
fun Context.setProfileProperties(profileUpdateMap: HashMap<String, Any?>) {
    MoEAnalyticsHelper.setUserAttribute(this, profileUpdateMap.filterNonNullValues())
}

fun getTracker(): Amplitude? {
    return tracker
}

/**
 * Passing null turns off every Amplitude send and identify in this file.
 */
fun setTracker(newTracker: Amplitude?) {
    tracker = newTracker
}

/**
 * Does nothing unless a user with a uid exists and `tracker` is set, leaving the tracker's user id
 * as it was.
 */
fun syncUserId() {
    app.util.getUser()?.uid?.let { tracker?.setUserId(it) }
}

/**
 * Pushes user details to Firebase as strings, so the streamer flag and type become "true" and the
 * type's `toString()`. `logged_in` and gender are set even without a user. Gender is resolved
 * through `getStringRes`.
 */
fun Context.setUserProperties() {
    val user = app.util.getUser()
    if (user != null) {
        logFirebaseProperty("username", user.username)
        logFirebaseProperty("userId", user.uid)
        logFirebaseProperty("email", user.email)
        logFirebaseProperty("phone_number", user.phone)
        logFirebaseProperty("user_bio", user.bio)
        logFirebaseProperty("name", user.fullName)
        logFirebaseProperty("is_streamer", user.isStreamer().toString())
        logFirebaseProperty("streamer_type", user.userType.toString())
        logFirebaseProperty(
            "language",
            LanguageNames.getLanguageName(getIntPreference())
        )
        logFirebaseProperty("app_platform", "Android")
    }
    logFirebaseProperty("logged_in", isLoggedIn().toString())
    val profile: Profile? = getProfile()
    if (profile != null) {
        logFirebaseProperty(
            "gender",
            getStringRes(profile.genderName)
        )
    }
}

/**
 * Wraps one key and value in a map for MoEngage.
 */
fun Context.setStringProperty(eventName: String, value: String) {
    val map = HashMap<String, Any>()
    map[eventName] = value
    MoEAnalyticsHelper.setUserAttribute(this, map)
}

fun Context.setListProperty(eventName: String, list: List<Any>) {
    val map = HashMap<String, Any>()
    map[eventName] = list
    MoEAnalyticsHelper.setUserAttribute(this, map)
}

/**
 * A null value is ignored, so an attribute is never set to null here.
 */
fun Context.setObjectProperty(property: String, value: Any?) {
    if (value == null) return
    val map = HashMap<String, Any>()
    map[property] = value
    MoEAnalyticsHelper.setUserAttribute(this, map)
}

/**
 * Mirrors the user profile into Amplitude through one `Identify` per attribute, each call
 * re-syncing the user id. Tags are sent as display names, with null names turned into "".
 * `onboard_direct_open` is set only alongside a stored deep link. Autoplay is reported as true
 * when no preference is stored.
 */
fun logUserAttributes() {
    syncUserId()
    val user = app.util.getUser()
    if (user != null) {
        logStringAttribute("username", user.username)
        logStringAttribute("userId", user.uid)
        logStringAttribute("email", user.email)
        logStringAttribute("phone_number", user.phone)
        logStringAttribute("user_bio", user.bio)
        logStringAttribute("name", user.fullName)
        logBooleanAttribute("is_streamer", user.isStreamer())
        logIntAttribute("streamer_type", user.userType)
        logStringAttribute(
            "language",
            LanguageNames.getLanguageName(getIntPreference())
        )
        logStringAttribute("app_platform", "Android")
    }
    logBooleanAttribute("logged_in", isLoggedIn())
    val profile = getProfile()
    if (profile != null) {
        logStringListAttribute(
            "user_tags",
            if (profile.tags != null) profile.tags!!.map { it.display_name ?: "" }
            else null)
        logIntAttribute("gender", profile.genderName)
    }
    val autoPlaySuggest = getAppStore().playerAutoplayEnabled.get(initialValue = true)
    logBooleanAttribute("autoplay_suggested_video", autoPlaySuggest)
    val onboardDeepLink = getUserStore().onboardDirectOpenDeeplink.get()
    if (onboardDeepLink != null) {
        logStringAttribute("onboard_direct_open_deeplink", onboardDeepLink)
        logBooleanAttribute("onboard_direct_open", true)
    }
    val clipsFilter = getUserStore().selectedClipSubFeedEndpoint.get()
    if (clipsFilter != null) {
        logStringAttribute("clips_subfeed", clipsFilter.label)
    }
}

/**
 * Uses `Identify.add`, which increments the user property by `count` rather than replacing it. The
 * default adds 1.
 */
fun logCountAttribute(eventName: String, count: Int = 1) {
    syncUserId()
    val identify = Identify().add(eventName, count)
    tracker?.identify(identify)
}

/**
 * `set` overwrites the user property. The boolean, long and string variants below work the same
 * way.
 */
fun logIntAttribute(eventName: String, value: Int) {
    syncUserId()
    val identify = Identify().set(eventName, value)
    tracker?.identify(identify)
}

fun logBooleanAttribute(eventName: String, value: Boolean) {
    syncUserId()
    val identify = Identify().set(eventName, value)
    tracker?.identify(identify)
}

fun logLongAttribute(eventName: String, value: Long) {
    syncUserId()
    val identify = Identify().set(eventName, value)
    tracker?.identify(identify)
}

fun logStringAttribute(eventName: String, value: String?) {
    syncUserId()
    // Null is sent as "", so the property is set to empty rather than left unchanged.
    val str = if (value != null) value else ""
    val identify = Identify().set(eventName, str)
    tracker?.identify(identify)
}

/**
 * Null sends nothing and skips the user-id sync. Otherwise the list is copied into a `JSONArray`
 * and set as one property.
 */
fun logStringListAttribute(eventName: String, value: List<String>?) {
    if (value == null) return
    syncUserId()
    val array = JSONArray()
    for (str in value) {
        array.put(str)
    }
    val identify = Identify().set(eventName, array)
    tracker?.identify(identify)
}

/**
 * Builds one MoEngage attribute map from the user and profile, then sets the mobile number, birth
 * date, email and full name through dedicated setters. Empty strings are skipped. `Identity` and
 * `Uid` both hold the uid. `Language` and `subscribed_to` are always present, while
 * `unsubscribed_from` is present only when preferences are stored.
 */
fun Context.logIdentityProperties() {
    val user = app.util.getUser() ?: return
    val map = HashMap<String, Any>()
    if (!user.uid.isNullOrEmpty()) {
        map["Identity"] = user.uid!!
    }
    if (!user.uid.isNullOrEmpty()) {
        map["Uid"] = user.uid!!
    }
    map["Language"] =
        LanguageNames.getLanguageName(getIntPreference())
    if (!user.username.isNullOrEmpty()) {
        map["Username"] = user.username!!
    }
    if (!user.bio.isNullOrEmpty()) {
        map["user_bio"] = user.bio!!
    }

    if (!user.email.isNullOrEmpty()) {
        map["email"] = user.email!!
    }

    if (!user.phone.isNullOrEmpty()) {
        map["phone_number"] = user.phone!!
    }

    val clipsFilter = getUserStore().selectedClipSubFeedEndpoint.get()
    if (clipsFilter != null) {
        map["clips_subfeed"] = clipsFilter.label
    }

    map["IsStreamer"] = user.isStreamer()
    map["streamer_type"] = user.userType
    val profile = getProfile()
    if (profile != null) {
        val tags = profile.tags
        if (tags != null) {
            // Stores the tag objects themselves, unlike `logUserAttributes`, which sends display
            // names.
            map["user_tags"] = tags
        }
        map["gender"] = profile.genderName
    }
    val unsub = getUnsubscribedChannels()
    unsub?.let {
        map["unsubscribed_from"] = it
    }
    map["subscribed_to"] = getSubscribedChannels()
    MoEAnalyticsHelper.setUserAttribute(this, map)
    if (!user.phone.isNullOrEmpty()) {
        MoEAnalyticsHelper.setMobileNumber(this, user.phone!!)
    }
    // The birth date is expected as two-digit day and month and four-digit year separated by
    // slashes. A `ParseException` skips `setBirthDate`, with the stack trace printed only in debug
    // builds.
    val dob = user.dateOfBirth
    try {
        val dateOfBirth =
            SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dob)
        if (dateOfBirth != null) {
            MoEAnalyticsHelper.setBirthDate(this, dateOfBirth)
        }
    } catch (e: ParseException) {
        if (DebugConfig.isDebug()) {
            e.printStackTrace()
        }
    }
    user.email?.let { MoEAnalyticsHelper.setEmailId(this, it) }
    user.fullName?.let { MoEAnalyticsHelper.setFullName(this, it) }
}

/**
 * Sends the Amplitude attributes first, then the MoEngage identity map.
 */
fun Context.logAllUserProperties() {
    logUserAttributes()
    logIdentityProperties()
}

/**
 * Formats epoch milliseconds with the shared day, month and year pattern.
 */
fun Long.formatDate(): String {
    return dateFormat.format(Date(this))
}

fun List<String>.toJsonArray(): JSONArray {
    val array = JSONArray()
    for (str in this) {
        array.put(str)
    }
    return array
}

/**
 * Pushes the identity to MoEngage at most once per stored flag. The flag is set before any
 * attribute is sent, so a later call returns early even if this one stops partway. With no user it
 * returns without setting the flag. Compared with `logIdentityProperties`, it adds `LoggedIn`,
 * `Name`, `bio` and `setUniqueId`, and leaves out tags, gender and channel lists.
 */
fun Context.logUserIdentityOnce() {
    val user = app.util.getUser() ?: return
    if (getUserStore().profilePushedToMoengage.get(initialValue = false)) {
        return
    }
    getUserStore().profilePushedToMoengage.set(true)
    val map = HashMap<String, Any>()
    if (!user.uid.isNullOrEmpty()) {
        map["Identity"] = user.uid!!
    }
    if (!user.uid.isNullOrEmpty()) {
        map["Uid"] = user.uid!!
    }
    map["Language"] =
        LanguageNames.getLanguageName(getIntPreference())
    if (!user.username.isNullOrEmpty()) {
        map["Username"] = user.username!!
    }
    map["LoggedIn"] = isLoggedIn()
    if (!user.bio.isNullOrEmpty()) {
        map["bio"] = user.bio!!
    }

    if (!user.email.isNullOrEmpty()) {
        map["email"] = user.email!!
    }

    if (!user.phone.isNullOrEmpty()) {
        map["phone_number"] = user.phone!!
    }

    if (!user.fullName.isNullOrEmpty()) {
        map["Name"] = user.fullName!!
    }

    val clipsFilter = getUserStore().selectedClipSubFeedEndpoint.get()
    if (clipsFilter != null) {
        map["clips_subfeed"] = clipsFilter.label
    }
    MoEAnalyticsHelper.setUserAttribute(this, map)

    user.uid?.let { MoEAnalyticsHelper.setUniqueId(this, it) }

    if (!user.phone.isNullOrEmpty()) {
        MoEAnalyticsHelper.setMobileNumber(this, user.phone!!)
    }
    val dob = user.dateOfBirth
    try {
        val dateOfBirth =
            SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dob)
        if (dateOfBirth != null) {
            MoEAnalyticsHelper.setBirthDate(this, dateOfBirth)
        }
    } catch (e: ParseException) {
        if (DebugConfig.isDebug()) {
            e.printStackTrace()
        }
    }
    user.email?.let { MoEAnalyticsHelper.setEmailId(this, it) }
    user.fullName?.let { MoEAnalyticsHelper.setFullName(this, it) }
}

/**
 * Sends version, country and locale to Amplitude and the version to MoEngage. It then starts the
 * advertising-id lookup in a coroutine and returns without waiting for it.
 */
fun Context.logAppProperties() {
    logIntAttribute("app_version_code", 10905)
    logStringAttribute("app_version_name", "5.6.5")
    logStringAttribute("app_country_name", NetworkUtils.getCountryCode())
    logStringAttribute("app_locale_name", getLanguageCode())
    MoEAnalyticsHelper.setUserAttribute(
        this, mapOf(
            "app_version_code" to 10905,
            "app_version_name" to "5.6.5",
        )
    )
    GlobalScope.launch {
        logAdvertisingId()
    }
}

/**
 * Runs on `Dispatchers.IO` because `getAdvertisingIdInfo` blocks. A null id becomes "Unknown" in
 * the MoEngage map, while Amplitude's `gaid` becomes "" through `logStringAttribute`. The same
 * MoEngage call also refreshes the subscribed and unsubscribed channel lists.
 */
private suspend fun Context.logAdvertisingId() {
    withContext(Dispatchers.IO) {
        try {
            val id = AdvertisingIdClient.getAdvertisingIdInfo(this@logAdvertisingId).id
            simState = id ?: "Unknown"
            logStringAttribute("gaid", id)
            val stringProp =
                mutableMapOf<String, Any>("gaid" to simState)
            getUnsubscribedChannels()?.let { unList ->
                stringProp["unsubscribed_from"] = unList
                AlitaLogger.logDebug("notification unsub", unList.size.toString())
            }
            val subList = getSubscribedChannels()
            stringProp["subscribed_to"] = subList
            AlitaLogger.logDebug("notification sub", subList.size.toString())
            MoEAnalyticsHelper.setUserAttribute(this@logAdvertisingId, stringProp)
            AlitaLogger.logDebug("GAID", id)
        } catch (exception: Exception) {
        }
    }
}

/**
 * The analytics calls above, reached by name from the rest of the app.
 */
object EventHelper {
    fun logTrackedEvent(
        context: Context,
        eventName: String,
        eventProps: Property? = null,
        unicornProps: Property? = null
    ) = context.logTrackedEvent(eventName, eventProps, unicornProps)

    /**
     * The overloads pick the route by payload type: `Property` goes to `logTrackedEvent`,
     * `JSONObject` goes to `logTrackedJsonEvent`.
     */
    fun trackEvent(context: Context, eventName: String, eventProps: Property?) =
        context.logTrackedEvent(eventName, eventProps)

    fun trackEvent(context: Context, eventName: String, eventProps: JSONObject?) =
        context.logTrackedJsonEvent(eventName, eventProps)

    /**
     * Amplitude only, with no properties.
     */
    fun logEvent(eventName: String) = logAnalyticsEvent(eventName, null)

    /**
     * Goes to MoEngage only. There is no Amplitude, cache or other SDK.
     */
    fun logEventWithContext(context: Context, eventName: String, eventProps: JSONObject?) =
        context.logJsonEvent(eventName, eventProps)

    fun logUserAttributes() = app.util.logUserAttributes()

    fun logLongAttribute(eventName: String, value: Long) = app.util.logLongAttribute(eventName, value)

    fun formatDate(time: Long): String = time.formatDate()

    /**
     * The JVM name is changed because the default getter name would clash with `getTabInfo()`
     * below.
     */
    @get:JvmName("currentTabInfo")
    val tabInfo: TabEventData?
        get() = app.util.getTabInfo()

    fun getTabInfo(): TabEventData? = app.util.getTabInfo()

    fun logTabEvent(context: Context, tabInfo: TabEventData, extra: JSONObject? = null) =
        context.logTabEvent(tabInfo, extra)

    /**
     * Reads and writes the same top-level state that `logVisitTab` and `logFollowEvent` use.
     */
    var primarySource: String?
        get() = app.util.getPrimarySource()
        set(value) = app.util.setPrimarySource(value)

    var referrer: String?
        get() = app.util.getReferrer()
        set(value) = app.util.setReferrer(value)

    fun logFirebaseEvent(context: Context, eventName: String, eventProperties: Property? = null) =
        context.logFirebaseEvent(eventName, eventProperties)

    fun logAppsFlyerEvent(context: Context, eventName: String, eventProperties: Property? = null) =
        context.logAppsFlyerEvent(eventName, eventProperties)

    fun logPropertyEvent(context: Context, eventName: String, eventProperties: Property?) =
        context.logPropertyEvent(eventName, eventProperties)

    fun logJsonEvent(context: Context, eventName: String, eventProperties: JSONObject?) =
        context.logJsonEvent(eventName, eventProperties)

    fun logTrackedJsonEvent(
        context: Context,
        eventName: String,
        eventProperties: JSONObject?,
        unicornProperties: JSONObject? = null
    ) = context.logTrackedJsonEvent(eventName, eventProperties, unicornProperties)

    fun logStringEvent(context: Context, eventName: String, value: String) =
        context.logStringEvent(eventName, value)

    fun logListEvent(context: Context, eventName: String, list: ArrayList<String>) =
        context.logListEvent(eventName, list)

    fun logFragmentEvent(fragment: Fragment, eventName: String, eventProperties: Property?) =
        fragment.logFragmentEvent(eventName, eventProperties)

    fun logFragmentTrackedEvent(fragment: Fragment, eventName: String, eventProperties: Property?) =
        fragment.logFragmentTrackedEvent(eventName, eventProperties)

    fun logFragmentJsonEvent(fragment: Fragment, eventName: String, eventProperties: JSONObject?) =
        fragment.logFragmentJsonEvent(eventName, eventProperties)

    fun openTab(context: Context, tab: AnalyticsScreen) = context.openTab(tab)

    fun openTabFromFragment(fragment: Fragment, tab: AnalyticsScreen) = fragment.openTabFromFragment(tab)

    fun openTabInfoFromFragment(fragment: Fragment, tabInfo: TabEventData) =
        fragment.openTabInfoFromFragment(tabInfo)

    /**
     * `isNotUnfollowPrompt` false selects the `*_dismissed` event names.
     */
    fun logFollowEvent(
        context: Context,
        follow: Boolean,
        user: Boolean,
        name: String,
        id: String,
        video: Boolean,
        isNotUnfollowPrompt: Boolean,
        streamerType: Int? = null,
        videoId: String? = null,
        streamerCategory: String? = null
    ) = context.logFollowEvent(follow, user, name, id, video, isNotUnfollowPrompt, streamerType, videoId, streamerCategory)

    fun logReportVideo(context: Context, reportResponseModel: ReportResponseModel) =
        context.logReportVideo(reportResponseModel)

    fun logReportStreamer(context: Context, reportResponseModel: ReportResponseModel?) =
        context.logReportStreamer(reportResponseModel)

    fun setUserProperties(context: Context) = context.setUserProperties()

    fun setProfileProperties(context: Context, profileUpdateMap: HashMap<String, Any?>) =
        context.setProfileProperties(profileUpdateMap)

    fun logIdentityProperties(context: Context) = context.logIdentityProperties()

    fun logUserIdentityOnce(context: Context) = context.logUserIdentityOnce()

    fun logCountAttribute(eventName: String, count: Int = 1) = app.util.logCountAttribute(eventName, count)

    fun logBooleanAttribute(eventName: String, value: Boolean) = app.util.logBooleanAttribute(eventName, value)

    fun logStringAttribute(eventName: String, value: String?) = app.util.logStringAttribute(eventName, value)
}
