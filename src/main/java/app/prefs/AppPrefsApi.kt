package app.prefs

import app.util.CachedEvent
import app.util.FtueStore
import com.belsanix.ivory.core.model.data.core.AppConfig
import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import com.belsanix.ivory.core.model.data.unicorn.UnicornLogRequest
import com.belsanix.ivory.core.model.data.user.RatingMap
import preference.AutoplayPreferences
import preference.BoolPref
import preference.LongPref
import preference.ObjectPref
import preference.PrefKey
import preference.StringPref

interface AppPrefsApi {

    @PrefKey(value = "first_launch")
    val firstLaunch : BoolPref

    /**
     * This and localisationFlagUpdateTime are the only nullable properties here, so callers must
     * handle null.
     */
    @PrefKey(value = "is_localisation_enabled")
    val isLocalisationEnabled : BoolPref?

    @PrefKey(value = "appConfig")
    val appConfig : ObjectPref<AppConfig>

    @PrefKey(value = "localisation_flag_update_time")
    val localisationFlagUpdateTime : LongPref?

    @PrefKey(value = "device_token")
    val deviceToken : StringPref

    @PrefKey(value = "stream_cookie")
    val streamCookie : StringPref

    @PrefKey(value = "selected_intent")
    val selectedIntent : StringPref

    @PrefKey(value = "unicorn_log")
    val unicornLog : ObjectPref<UnicornLogRequest>

    @PrefKey(value = "ftue_state_info")
    val ftueState : ObjectPref<FtueStore.StateInfo>

    /**
     * Stored under its own key, separate from device_token; writing one leaves the other
     * unchanged.
     */
    @PrefKey(value = "device_refresh_token")
    val deviceRefreshToken : StringPref

    @PrefKey(value = "show_ftue")
    val showFTUE : ObjectPref<FtueStore.ShowFtueState>

    @PrefKey(value = "show_rating")
    val showRating : ObjectPref<RatingMap>

    @PrefKey(value = "leaderboard_tooltip_shown")
    val leaderboardTooltipShown : BoolPref

    @PrefKey(value = "intro_video_last_shown")
    val introVideoLastShown : LongPref

    @PrefKey(value = "gacha")
    val gacha : ObjectPref<GachaProfile>

    @PrefKey(value = "player_autoplay_enabled")
    val playerAutoplayEnabled : BoolPref

    @PrefKey(value = "gacha_remaining_time")
    val gachaRemainingTime : LongPref

    @PrefKey(value = "app_installed_time")
    val appInstalledTime : LongPref

    /**
     * Several unrelated keys share the AutoplayPreferences type; only the key string tells them
     * apart, so two properties must never share a key.
     */
    @PrefKey(value = "app_installed_days")
    val appInstalledDaysPreferences : AutoplayPreferences

    @PrefKey(value = "times_suggested_demonstrated")
    val timesSuggestedDemonstratedPreferences : AutoplayPreferences

    @PrefKey(value = "singular_durations_sent")
    val singularDurationsSentPreferences : AutoplayPreferences

    @PrefKey(value = "total_video_watch_time")
    val totalVideoWatchTime : LongPref

    @PrefKey(value = "total_clip_watch_time")
    val totalClipWatchTime  : LongPref

    @PrefKey(value = "ui_mode")
    val uiModePreferences  : AutoplayPreferences

    @PrefKey(value = "show_clips_entry")
    val showClipsEntry : BoolPref

    @PrefKey(value = "visit_clips_first_time")
    val visitClipsFirstTime : BoolPref

    @PrefKey(value = "show_clips_entry_new")
    val showClipsEntryNew : BoolPref

    @PrefKey(value = "show_sign_up_first_time")
    val showSignUpFirstTime : BoolPref

    @PrefKey(value = "pendingAmpEvents")
    val pendingAmpEvents : ObjectPref<CachedEvent.CachedEventList>

    @PrefKey(value = "event_durations_sent")
    val eventDurationsSentPreferences : AutoplayPreferences

    @PrefKey(value = "subfeed_popup_skipped")
    val subfeedPopupSkippedPreferences : AutoplayPreferences

    @PrefKey(value = "apps_last_posted_time")
    val appsLastPostedTime : LongPref

    @PrefKey(value = "currentAppVersion")
    val currentAppVersionPreferences : AutoplayPreferences

    @PrefKey(value = "fcm_token")
    val fcmToken : StringPref

    @PrefKey(value = "moderator_tutorial_display_count")
    val moderatorTutorialDisplayCount : AutoplayPreferences

    @PrefKey(value = "new_comments_ftue_in_vod")
    val newCommentsFtueInVod : BoolPref

    @PrefKey(value = "confetti_last_shown")
    val confettiLastShown : LongPref

    @PrefKey(value = "last_cancelled_update_version")
    val lastCancelledUpdateVersionPreferences: AutoplayPreferences

    @PrefKey(value = "push_popup_show_time_stamp")
    val pushPopupShowTimeStamp: ObjectPref<Long>

    @PrefKey(value = "referralCode")
    val referralCode: StringPref

    @PrefKey(value = "watch_clip_first_time")
    val watchClipFirstTime:  BoolPref

    @PrefKey(value = "trimmed_clips")
    val trimmedClips: StringPref

    @PrefKey(value = "last_rating_shown_time")
    val lastRatingShownTime: StringPref
}
