/*
 * Declares the per-user preference store, with each entry bound to a storage key through PrefKey.
 * It covers the sign-in tokens and method, the cached user, profile, wallet and streak objects,
 * upload state and viewing settings. As with the app-wide store, callers act on the returned pref
 * objects, and the key string, not the member name, identifies the stored entry. Most members are
 * getter properties; livePreviewEnabled is the one function.
 */
package app.prefs

import com.belsanix.ivory.core.model.data.streak.Streak
import app.util.LanguageHolder
import com.belsanix.ivory.core.model.data.clips.Filter
import com.belsanix.ivory.core.model.data.clips.UploadUpdate
import com.belsanix.ivory.core.model.data.clips.UploadUpdateList
import com.belsanix.ivory.core.model.data.user.NotificationPreferenceMap
import com.belsanix.ivory.core.model.data.user.Profile
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.user.UserPermission
import com.belsanix.ivory.core.model.data.user.VIPValidityData
import com.belsanix.ivory.core.model.data.user.VIPWalletData
import com.belsanix.ivory.core.model.data.wallet.Wallet
import preference.AutoplayPreferences
import preference.BoolPref
import preference.ObjectPref
import preference.PrefKey
import preference.StringPref

interface UserPrefsApi {

    /**
     * Stored as text. The two provider tokens that follow each have their own key, apart from
     * authToken and authRefreshToken.
     */
    @get:PrefKey(value = "logged_in_method")
    val loggedInMethod: StringPref

    @get:PrefKey(value = "google_access_token")
    val googleAccessToken: StringPref

    @get:PrefKey(value = "fb_access_token")
    val fbAccessToken: StringPref

    @get:PrefKey(value = "onboard_direct_open_deeplink")
    val onboardDirectOpenDeeplink: StringPref


    @get:PrefKey(value = "auth_token")
    val authToken: StringPref

    @get:PrefKey(value = "auth_refresh_token")
    val authRefreshToken: StringPref

    @get:PrefKey(value = "user")
    val user: ObjectPref<User>

    /**
     * Holds a whole Filter object, not just an endpoint string.
     */
    @get:PrefKey(value = "selected_clip_subFeed_endPoint")
    val selectedClipSubFeedEndpoint: ObjectPref<Filter>

    @get:PrefKey(value = "self_wallet")
    val selfWallet: ObjectPref<Wallet>

    @get:PrefKey(value = "streak")
    val streak: ObjectPref<Streak>

    @get:PrefKey(value = "user_profile")
    val userProfile: ObjectPref<Profile>

    /**
     * uploadUpdate and uploadUpdateList sit under different keys, so saving one leaves the other
     * as it was.
     */
    @get:PrefKey(value = "upload_update")
    val uploadUpdate: ObjectPref<UploadUpdate>

    @get:PrefKey(value = "upload_update_list")
    val uploadUpdateList: ObjectPref<UploadUpdateList>

    // Clips uploaded from this device: a JSON map from clip uid to the local file it was played from
    @get:PrefKey(value = "clip_map_store")
    val clipMapStore: StringPref

    @get:PrefKey(value = "should_play")
    val shouldPlay: BoolPref

    @get:PrefKey(value = "profile_pushed_to_moengage")
    val profilePushedToMoengage: BoolPref

    @get:PrefKey(value = "user_permission")
    val userPermission: ObjectPref<UserPermission>

    @get:PrefKey(value = "data_saver_mode")
    val dataSaverMode: BoolPref

    // Watch-time milestones the user has reached
    @get:PrefKey(value = "watch_time_level")
    val watchTimeLevel: AutoplayPreferences

    /**
     * autoplaySetting, auto_play_pref and live_preview_enabled are three separate keys, and
     * writing one does not by itself write the others.
     */
    @get:PrefKey(value = "autoplay_setting")
    val autoplaySetting: AutoplayPreferences

    /** Whether live previews play now, resolved from autoplaySetting and the connection. */
    @get:PrefKey(value = "auto_play_pref")
    val autoPlayPref: BoolPref

    @get:PrefKey(value = "language")
    val language: AutoplayPreferences

    @get:PrefKey(value = "vipWalletData")
    val vipWalletData: ObjectPref<VIPWalletData>

    @get:PrefKey(value = "vipValidityData")
    val vipValidityData: ObjectPref<VIPValidityData>

    /**
     * The key string must stay exactly as spelled here; changing it would point this member at a
     * different stored entry.
     */
    @get:PrefKey(value = "langauageCache")
    val languageCache: ObjectPref<LanguageHolder>

    @get:PrefKey(value = "notification_settings")
    val notificationSettings: ObjectPref<NotificationPreferenceMap>

    /** Whether live previews play now: the autoplay setting resolved against the network and battery saver. */
    @PrefKey(value = "live_preview_enabled")
    fun livePreviewEnabled(): BoolPref
}
