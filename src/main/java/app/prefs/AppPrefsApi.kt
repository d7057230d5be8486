/*
 * Declares the app-wide preference store as an interface whose members each bind one storage key,
 * given in PrefKey, to a typed pref object from the preference package. Callers read and write
 * through the returned pref object, and the interface itself holds no state. The key string, not
 * the member name, ties a member to its stored entry. Several names differ from their keys, such
 * as ftueMapPreference under show_ftue, and the keys mix snake_case with camelCase. Properties
 * carry the annotation on their getter, while the function members carry it on the function
 * itself.
 */
package app.prefs

import app.util.CachedEvent
import app.util.FtueTooltips
import com.belsanix.ivory.core.model.data.arena.GameShortcutPopupShownMap
import com.belsanix.ivory.core.model.data.core.AppConfig
import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import com.belsanix.ivory.core.model.data.unicorn.UnicornLogRequest
import com.belsanix.ivory.core.model.data.user.RatingMap
import preference.AutoplayPreferences
import preference.BoolPref
import preference.IntPref
import preference.LongPref
import preference.ObjectPref
import preference.PrefKey
import preference.StringPref

/**
 * No default values appear here; what a pref returns when nothing is stored is decided by its pref
 * type.
 */
interface AppPrefsApi {

    @get:PrefKey(value = "first_launch")
    val firstLaunch : BoolPref

    /**
     * One of only two nullable members, with localisationFlagUpdateTime, so callers must handle a
     * null pref here; every other member returns a non-null pref.
     */
    @get:PrefKey(value = "is_localisation_enabled")
    val isLocalisationEnabled : BoolPref?

    @get:PrefKey(value = "appConfig")
    val appConfig : ObjectPref<AppConfig>

    @get:PrefKey(value = "localisation_flag_update_time")
    val localisationFlagUpdateTime : LongPref?

    @get:PrefKey(value = "device_token")
    val deviceToken : StringPref

    @get:PrefKey(value = "stream_cookie")
    val streamCookie : StringPref

    @get:PrefKey(value = "selected_intent")
    val selectedIntent : StringPref

    @get:PrefKey(value = "unicorn_log")
    val unicornLog : ObjectPref<UnicornLogRequest>

    @get:PrefKey(value = "ftue_state_info")
    val ftueState : ObjectPref<FtueTooltips.FtueStateInfo>

    @get:PrefKey(value = "device_refresh_token")
    val deviceRefreshToken : StringPref

    /**
     * Stored under show_ftue, not ftue_state_info, so this and ftueState above are two separate
     * entries with different value types.
     */
    @get:PrefKey(value = "show_ftue")
    val ftueMapPreference : ObjectPref<FtueTooltips.FtueMap>

    /**
     * The key show_rating holds a whole RatingMap object rather than a flag.
     */
    @get:PrefKey(value = "show_rating")
    val showRating : ObjectPref<RatingMap>

    @get:PrefKey(value = "leaderboard_tooltip_shown")
    val leaderboardTooltipShown : BoolPref

    @get:PrefKey(value = "intro_video_last_shown")
    val introVideoLastShown : LongPref

    @get:PrefKey(value = "gacha")
    val gacha : ObjectPref<GachaProfile>

    @get:PrefKey(value = "player_autoplay_enabled")
    val playerAutoplayEnabled : BoolPref

    @get:PrefKey(value = "gacha_remaining_time")
    val gachaRemainingTime : LongPref

    @get:PrefKey(value = "app_installed_time")
    val appInstalledTime : LongPref

    /**
     * Typed as AutoplayPreferences, like unrelated keys such as ui_mode and currentAppVersion, so
     * the type alone does not tell what a key holds.
     */
    @get:PrefKey(value = "app_installed_days")
    val appInstalledDaysPreferences : AutoplayPreferences

    @get:PrefKey(value = "times_suggested_demonstrated")
    val timesSuggestedDemonstratedPreferences : AutoplayPreferences

    @get:PrefKey(value = "singular_durations_sent")
    val singularDurationsSentPreferences : AutoplayPreferences

    @get:PrefKey(value = "total_video_watch_time")
    val totalVideoWatchTime : LongPref

    @get:PrefKey(value = "total_clip_watch_time")
    val totalClipWatchTime  : LongPref

    @get:PrefKey(value = "ui_mode")
    val uiModePreferences  : AutoplayPreferences

    @get:PrefKey(value = "show_clips_entry")
    val showClipsEntry : BoolPref

    @get:PrefKey(value = "visit_clips_first_time")
    val visitClipsFirstTime : BoolPref

    @get:PrefKey(value = "show_clips_entry_new")
    val showClipsEntryNew : BoolPref

    @get:PrefKey(value = "show_sign_up_first_time")
    val showSignUpFirstTime : BoolPref

    @get:PrefKey(value = "pendingAmpEvents")
    val pendingAmpEvents : ObjectPref<CachedEvent.CachedEventList>

    @get:PrefKey(value = "event_durations_sent")
    val eventDurationsSentPreferences : AutoplayPreferences

    @get:PrefKey(value = "subfeed_popup_skipped")
    val subfeedPopupSkippedPreferences : AutoplayPreferences

    @get:PrefKey(value = "apps_last_posted_time")
    val appsLastPostedTime : LongPref

    @get:PrefKey(value = "currentAppVersion")
    val currentAppVersionPreferences : AutoplayPreferences

    @get:PrefKey(value = "fcm_token")
    val fcmToken : StringPref

    @get:PrefKey(value = "moderator_tutorial_display_count")
    val moderatorTutorialDisplayCount : AutoplayPreferences

    @get:PrefKey(value = "new_comments_ftue_in_vod")
    val newCommentsFtueInVod : BoolPref

    @get:PrefKey(value = "confetti_last_shown")
    val confettiLastShown : LongPref

    @get:PrefKey(value = "last_cancelled_update_version")
    val lastCancelledUpdateVersionPreferences: AutoplayPreferences

    /**
     * Unlike the other timestamps here, this one is an ObjectPref<Long>, not a LongPref, so code
     * reading it must go through the ObjectPref type.
     */
    @get:PrefKey(value = "push_popup_show_time_stamp")
    val pushPopupShowTimeStamp: ObjectPref<Long>

    @get:PrefKey(value = "referralCode")
    val referralCode: StringPref

    @get:PrefKey(value = "watch_clip_first_time")
    val watchClipFirstTime:  BoolPref

    @get:PrefKey(value = "trimmed_clips")
    val trimmedClips: StringPref

    /**
     * Typed StringPref, unlike LongPref timestamps such as confettiLastShown, so its value is
     * text.
     */
    @get:PrefKey(value = "last_rating_shown_time")
    val lastRatingShownTime: StringPref

    /**
     * Declared as a function annotated directly rather than as a property getter; each call
     * returns the pref for gacha_display_duration.
     */
    @PrefKey(value = "gacha_display_duration")
    fun gachaDisplayDuration(): LongPref

    // The player's controller choice; 0 when none is stored
    @PrefKey(value = "native_controller")
    fun nativeControllerPref(): AutoplayPreferences

    // Whether the player's red indicator still shows
    @PrefKey(value = "red_indicator")
    fun redIndicatorPreference(): BoolPref

    // When each game's home-screen shortcut was last offered, by game id
    @get:PrefKey(value = "game_shortcut_popup_shown")
    val gameShortcutPopupShownMap : ObjectPref<GameShortcutPopupShownMap>

    // The player's cached entry; a banner resets it before it builds its player
    @PrefKey(value = "player_cache")
    fun getPlayerCache(): ObjectPref<String>

    // Thumbnails kept on the device for clips still uploading, as a JSON map from clip uid
    @PrefKey(value = "cached_thumbnails")
    fun getCachedThumbnails(): StringPref

    // How long (ms) and how many of a profile's clips LiveClipsFragment keeps cached
    @PrefKey(value = "clips_cache_duration")
    fun getUserPermission(): LongPref

    /**
     * A separate key from clips_cache_duration above, held as an IntPref rather than a LongPref.
     */
    @PrefKey(value = "clips_cache_limit")
    fun getIntPreference(): IntPref
}
