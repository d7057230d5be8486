/*
 * Reads feature flags and JSON-encoded settings from an Amplitude experiment client, with a local
 * fallback for each value, and passes a few plain lookups through to Firebase Remote Config. The
 * client sits in a nullable field set by initExperimentClient; until that call every
 * experiment-backed getter returns its fallback, or null where it has none. Structured getters
 * serialise a local default to a JSON string, take the variant value as text or else that default,
 * parse it with Gson, and on JsonSyntaxException parse the default instead. Scalar getters convert
 * the variant text with toBoolean, toInt or toLong, and no getter caches its result.
 */
package app.util

import com.belsanix.ivory.core.model.data.ads.AdConfig
import com.belsanix.ivory.core.model.data.ads.InStreamAdStreamers
import com.belsanix.ivory.core.model.data.clips.ClipConfigs
import com.belsanix.ivory.core.model.data.clips.ClipUploadConfig
import com.belsanix.ivory.core.model.data.clips.SubfeedPopup
import com.belsanix.ivory.core.model.data.comment.CommentsConfig
import com.belsanix.ivory.core.model.data.core.PlayBackSpeedModel
import com.belsanix.ivory.core.model.data.core.SupportRecipeConfig
import com.belsanix.ivory.core.model.data.core.TabConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.core.model.data.dm.DMConfig
import com.belsanix.ivory.core.model.data.faq.Faq
import com.belsanix.ivory.core.model.data.home.DynamicHamburgerTab
import com.belsanix.ivory.core.model.data.home.HomeConfettiData
import com.belsanix.ivory.core.model.data.home.IntroPlayer
import com.belsanix.ivory.core.model.data.home.StreamNowHamburgerTab
import com.belsanix.ivory.core.model.data.notifications.NotificationEnableData
import com.belsanix.ivory.core.model.data.onboarding.OnBoardingConfig
import com.belsanix.ivory.core.model.data.stream.LiveChatConfig
import com.belsanix.ivory.core.model.data.stream.StreamSettingsConfig
import com.belsanix.ivory.core.model.data.taskcenter.WalletTaskCenterConfigs
import com.belsanix.ivory.core.model.data.vod.VodConfig
import analytics.MqttConnectionMode
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentUser
import com.amplitude.experiment.Variant

object RemoteConfig {
    /**
     * Built once, on first access, by lazy, so the country, GAID and locale read at that moment
     * stay fixed for the life of this object. buildExperimentUser never sees later changes to
     * them.
     */
    val commonParams: HashMap<String, Any?> by lazy {
        hashMapOf<String, Any?>().apply {
            this["app_country_name"] = NetworkUtils.getCountry()
            // Version code and name are literals sent next to the device-derived values, so they
            // must be kept in step by hand.
            this["app_version_code"] = 10905
            this["app_version_name"] = "5.6.5"
            this["gaid"] = NetworkUtils.getGaid()
            this["app_platform"] = "Android"
            this["app_locale_name"] = NetworkUtils.getLocaleName()
        }
    }

    /**
     * Makes the user for experiment lookups. The user id is set only when both AppServices.user
     * and its uid are non-null; without a uid the user carries only the properties. Each call
     * builds a new user, but every one receives the same commonParams map.
     */
    fun buildExperimentUser(): ExperimentUser {
        return ExperimentUser.builder().apply {
            AppServices.user?.uid?.also {
                userId(it)
            }
            userProperties(commonParams)
        }.build()
    }

    /**
     * Chosen once, at object initialisation. Country "IN" picks the Indian layout and any other
     * value picks the non-Indian one. tabConfig and the "home-tabs" entry both reuse this result.
     */
    private val defaultTabConfig =
        if (NetworkUtils.getCountry() == "IN") TabConfig.defaultConfigForIndianUser() else TabConfig.defaultConfigForNonIndian()

    // Local fallback values for the experiment flags
    private val experimentDefaults = HashMap<String, Variant>().apply {
        // Structured defaults go through Gson.toJson and then
        // JsonParser.parseString(...).toString(), so each is stored as a compact JSON string, the
        // same form that the matching getter hands to Gson.fromJson.
        put(
            "home-tabs",
            Variant(
                value = JsonParser.parseString(Gson().toJson(defaultTabConfig))?.toString()
            )
        )
        // Uses the same country check as defaultTabConfig: true for any country other than "IN",
        // false for "IN".
        put("is-wallet-reward-enabled", Variant(value = NetworkUtils.getCountry() != "IN"))
        put("is-performance-log-enabled", Variant(value = false))
        put("replay-chat-visibility-toggle", Variant(value = false))
        put("new-subfeed-popup-visibility-toggle", Variant(value = false))
        // Numbers are stored as Int or Long values. Getters read them as value.toString() and then
        // toInt or toLong, so 20 becomes "20" and then 20 again.
        put("mqtt-connection-strategy", Variant(value = 20))
        put("is-share-legacy", Variant(value = false))
        put("leaderboard-nudge-delay-limit", Variant(value = 30))
        put("moderator-count-display-interval", Variant(value = 2))
        put(
            "moderator-intro-video-url",
            Variant(value = "https://static.streaming.example/chat_moderation/video.m3u8")
        )
        put(
            "on-boarding-config",
            Variant(value = JsonParser.parseString(Gson().toJson(OnBoardingConfig.defaultConfig()))?.toString())
        )
        put("mqtt-chat-enabled", Variant(value = false))
        put("chat-purge-threshold", Variant(value = 3000))
        // Stored as a Long because the number is outside Int range;
        // getReplayChatAvailabilityTimestamp reads it back with toLong for the same reason.
        put("replay-chat-availability-timestamp", Variant(value = 1645209000000L))
        put(
            "player-playback-speed",
            Variant(value = JsonParser.parseString(Gson().toJson(PlayBackSpeedModel.defaultPlayBackSpeeds()))?.toString())
        )
        put(
            "hamburger-stream-now-text",
            Variant(
                value = JsonParser.parseString(
                    Gson().toJson(StreamNowHamburgerTab.defaultStreamNowHamburgerTab())
                )?.toString()
            )
        )
        put(
            "support-recipe-ids",
            Variant(
                value = JsonParser.parseString(
                    Gson().toJson(SupportRecipeConfig.defaultSupportRecipeConfig)
                )?.toString()
            )
        )
        put("chat-fetch-delay", Variant(value = 2000))
        put("clip-configs", Variant(value = JsonParser.parseString(Gson().toJson(ClipConfigs.defaultConfig()))?.toString()))
        put("h3-protocol-enabled", Variant(value = false))
        put("player-stats", Variant(value = false))
        put(
            "subfeed-popup",
            Variant(value = JsonParser.parseString(Gson().toJson(SubfeedPopup.defaultValues()))?.toString())
        )
        put("subfeed-stickiness-toggle", Variant(value = false))
    }

    /**
     * Returns the map itself, not a copy, so an entry that a caller puts or removes changes what
     * every later call sees. The entries were built at object initialisation, with the country as
     * read at that time.
     */
    fun getExperimentDefaults(): HashMap<String, Variant> = experimentDefaults

    /**
     * Null until initExperimentClient runs. Because the setter is private, only this object
     * assigns it, so any read before that call falls back to local values.
     */
    var experimentClient: ExperimentClient? = null
        private set

    /**
     * Replaces any earlier client with no guard on repeat calls. Getters read the field on every
     * access, so they switch to the new client at once.
     */
    fun initExperimentClient(experimentClient: ExperimentClient) {
        this.experimentClient = experimentClient
    }

    /**
     * Reads "player-playback-speed". It falls back to the default list when the client or value is
     * absent, or when the value is not valid JSON for the list.
     */
    val playBackSpeeds: ArrayList<PlayBackSpeedModel>
        get() {
            // Recomputed on every read. The same string serves as the value when no variant text
            // exists and as the input for the retry after a parse failure.
            val defaultSpeeds =
                JsonParser.parseString(Gson().toJson(PlayBackSpeedModel.defaultPlayBackSpeeds()))?.toString()

            // If the remote string fails with JsonSyntaxException, the default list is parsed instead. The !!
            // makes a result of null throw rather than fall back.
            return try {
                // The variant value is turned into text with toString whatever its type. A missing
                // client, variant or value leaves the default string.
                val configValue =
                    experimentClient?.variant("player-playback-speed")?.value?.toString()
                        ?: defaultSpeeds
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PlayBackSpeedModel items rather than untyped maps.
                Gson().fromJson<ArrayList<PlayBackSpeedModel>>(
                    configValue, object : TypeToken<ArrayList<PlayBackSpeedModel>>() {}.type
                )!!
            } catch (e: JsonSyntaxException) {
                // This retry runs outside the try, so an exception here propagates to the caller.
                Gson().fromJson<ArrayList<PlayBackSpeedModel>>(
                    defaultSpeeds, object : TypeToken<ArrayList<PlayBackSpeedModel>>() {}.type
                )!!
            }
        }

    /**
     * Unlike playBackSpeeds, neither parse is followed by !!, so a variant whose text is JSON null
     * makes this return null instead of throwing.
     */
    val faqs: ArrayList<Faq>?
        get() {
            val defaultFaqs = JsonParser.parseString(Gson().toJson(Faq.defaultConfig()))?.toString()
            return try {
                val configValue = experimentClient?.variant("faq-config")?.value?.toString()
                    ?: defaultFaqs
                // The TypeToken names List<Faq>; Gson creates an ArrayList for a List target,
                // which matches the declared type.
                Gson().fromJson<ArrayList<Faq>>(configValue, object : TypeToken<List<Faq>>() {}.type)
            } catch (e: JsonSyntaxException) {
                Gson().fromJson<ArrayList<Faq>>(defaultFaqs, object : TypeToken<List<Faq>>() {}.type)
            }
        }

    /**
     * Pushes the "localisation-enabled" flag into appStore.isLocalisationEnabled, and does nothing
     * if that holder is null. The value is true only for the text "true" in any letter case, so
     * calling this before initExperimentClient always stores false.
     */
    fun applyLocalisationEnabled() {
        val componentValue = experimentClient?.variant("localisation-enabled")
        AppServices.appStore.isLocalisationEnabled?.set(
            componentValue?.value?.toString()?.toBoolean() ?: false
        )
    }

    /**
     * For these Boolean flags, toBoolean gives true only for "true", ignoring case. Any other
     * text, such as "1" or "yes", reads as false, and an absent client or value also gives false.
     */
    val isMqttChatEnabled: Boolean
        get() = experimentClient?.variant("mqtt-chat-enabled")?.value?.toString()?.toBoolean()
            ?: false

    /**
     * The variant text must be a decimal integer: "3000" gives 3000, while "3000.0" or any other
     * non-integer text makes toInt throw NumberFormatException, which nothing here catches. With
     * no client the result is 3000.
     */
    val chatPurgeThreshold: Int
        get() = experimentClient?.variant("chat-purge-threshold")?.value?.toString()?.toInt()
            ?: 3000

    /**
     * Converts and fails the same way as chatPurgeThreshold, and returns 2000 when the client or
     * value is absent.
     */
    fun getChatFetchDelay(): Int =
        experimentClient?.variant("chat-fetch-delay")?.value?.toString()?.toInt()
            ?: 2000

    /** Whether the chat topic itself comes over MQTT; off means chat messages are polled. */
    val isSelfChatFeatureEnabled: Boolean
        get() = experimentClient?.variant("self-chat-enabled")?.value?.toString()?.toBoolean()
            ?: false

    /** Whether messages the client can't show are kept for moderators. */
    val isChatModerationEnabled: Boolean
        get() = experimentClient?.variant("chat-moderation-enabled")?.value?.toString()?.toBoolean()
            ?: false

    /** Milliseconds between chat polls. */
    val chatPollingInterval: Long
        get() = experimentClient?.variant("chat-polling-interval")?.value?.toString()?.toLong()
            ?: 2000L

    val isWalletRewardEnabled: Boolean
        get() = experimentClient?.variant("is-wallet-reward-enabled")?.value?.toString()?.toBoolean()
            ?: false

    val isPerformanceLogEnabled: Boolean
        get() = experimentClient?.variant("is-performance-log-enabled")?.value?.toString()
            ?.toBoolean() ?: false

    val isShareLegacyEnabled: Boolean
        get() = experimentClient?.variant("is-share-legacy")?.value?.toString()?.toBoolean()
            ?: false

    /**
     * Non-numeric text makes toLong throw NumberFormatException uncaught. The literal fallback is
     * used only when the client or value is absent.
     */
    fun getReplayChatAvailabilityTimestamp(): Long =
        experimentClient?.variant("replay-chat-availability-timestamp")?.value?.toString()?.toLong()
            ?: 1645209000000L

    val isReplayChatVisible: Boolean
        get() = experimentClient?.variant("replay-chat-visibility-toggle")?.value?.toString()?.toBoolean()
            ?: false

    val isNewSubfeedPopupVisible: Boolean
        get() = experimentClient?.variant("new-subfeed-popup-visibility-toggle")?.value?.toString()?.toBoolean()
            ?: false

    val isPlayerStatsEnabled: Boolean
        get() = experimentClient?.variant("player-stats")?.value?.toString()?.toBoolean()
            ?: false

    val isSubfeedStickinessEnabled: Boolean
        get() = experimentClient?.variant("subfeed-stickiness-toggle")?.value?.toString()?.toBoolean()
            ?: false

    /**
     * Follows the playBackSpeeds pattern for "stream-settings-config". The !! on both parses means
     * text that parses to null throws NullPointerException rather than falling back.
     */
    val streamSettingsConfig: StreamSettingsConfig
        get() {
            val defaultStreamSettingsConfig =
                JsonParser.parseString(Gson().toJson(StreamSettingsConfig.defaultConfig()))?.toString()

            return try {
                val streamSettingsConfigValue =
                    experimentClient?.variant("stream-settings-config")?.value?.toString()
                        ?: defaultStreamSettingsConfig
                Gson().fromJson<StreamSettingsConfig>(
                    streamSettingsConfigValue, object : TypeToken<StreamSettingsConfig>() {}.type
                )!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<StreamSettingsConfig>(
                    defaultStreamSettingsConfig, object : TypeToken<StreamSettingsConfig>() {}.type
                )!!
            }
        }
    /**
     * Follows the same pattern for "on-boarding-config". Its fallback string equals the one stored
     * under that key in experimentDefaults, since both serialise OnBoardingConfig.defaultConfig()
     * the same way.
     */
    val onBoardingConfig: OnBoardingConfig
        get() {
            val defaultOnBoardingConfig =
                JsonParser.parseString(Gson().toJson(OnBoardingConfig.defaultConfig()))?.toString()

            return try {
                val onBoardingConfigValue =
                    experimentClient?.variant("on-boarding-config")?.value?.toString() ?: defaultOnBoardingConfig
                Gson().fromJson<OnBoardingConfig>(
                    onBoardingConfigValue, object : TypeToken<OnBoardingConfig>() {}.type
                )!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<OnBoardingConfig>(
                    defaultOnBoardingConfig, object : TypeToken<OnBoardingConfig>() {}.type
                )!!
            }
        }

    /**
     * Has no local default. With no client or no variant, fromJson receives a null string and Gson
     * returns null, so callers get null both then and on invalid JSON.
     */
    val introPlayer: IntroPlayer?
        get() {
            return try {
                val introPlayer = experimentClient?.variant("home-intro-video")?.value?.toString()
                Gson().fromJson<IntroPlayer>(introPlayer, object : TypeToken<IntroPlayer>() {}.type)
            } catch (t: JsonSyntaxException) {
                null
            }
        }


    /**
     * Neither parse uses !!, so the nullable result is null when the text is JSON null. The
     * fallback comes from defaultTabConfig, fixed by country at object initialisation rather than
     * on each read.
     */
    val tabConfig: TabConfig?
        get() {
            val defaultTabsConfigString =
                JsonParser.parseString(Gson().toJson(defaultTabConfig))?.toString()
            return try {
                val tabsConfigString =
                    experimentClient?.variant("home-tabs")?.value?.toString()
                        ?: defaultTabsConfigString
                Gson().fromJson<TabConfig>(tabsConfigString, object : TypeToken<TabConfig>() {}.type)
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<TabConfig>(defaultTabsConfigString, object : TypeToken<TabConfig>() {}.type)
            }
        }

    /**
     * Follows the playBackSpeeds pattern for "support-recipe-ids", with !! on both parses.
     */
    val supportRecipeConfig: SupportRecipeConfig
        get() {
            val defaultSupportRecipeConfig =
                JsonParser.parseString(Gson().toJson(SupportRecipeConfig.defaultSupportRecipeConfig))?.toString()
            return try {
                val supportRecipeConfig =
                    experimentClient?.variant("support-recipe-ids")?.value?.toString()
                        ?: defaultSupportRecipeConfig
                Gson().fromJson<SupportRecipeConfig>(
                    supportRecipeConfig, object : TypeToken<SupportRecipeConfig>() {}.type
                )!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<SupportRecipeConfig>(
                    defaultSupportRecipeConfig, object : TypeToken<SupportRecipeConfig>() {}.type
                )!!
            }
        }

    /**
     * Follows the playBackSpeeds pattern for "clip-configs", with !! on both parses.
     */
    val clipConfigs: ClipConfigs
        get() {
            val defaultClipConfigs =
                JsonParser.parseString(Gson().toJson(ClipConfigs.defaultConfig()))?.toString()
            return try {
                val clipConfigs =
                    experimentClient?.variant("clip-configs")?.value?.toString()
                        ?: defaultClipConfigs
                Gson().fromJson<ClipConfigs>(clipConfigs, object : TypeToken<ClipConfigs>() {}.type)!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<ClipConfigs>(defaultClipConfigs, object : TypeToken<ClipConfigs>() {}.type)!!
            }
        }

    /**
     * Falls back to the value of MqttConnectionMode.SESSION_PERSISTENT when the client or value is
     * absent. Non-integer text throws NumberFormatException, as in chatPurgeThreshold.
     */
    val mqttConnectionStrategy: Int
        get() = experimentClient?.variant("mqtt-connection-strategy")?.value?.toString()?.toInt()
            ?: MqttConnectionMode.SESSION_PERSISTENT.value

    /**
     * The fallback differs by case. With no variant, the serialised default is parsed; after a
     * JsonSyntaxException, the default object itself is returned without a JSON round trip.
     */
    val vodConfig: VodConfig?
        get() {
            val defaultVodConfig =
                JsonParser.parseString(Gson().toJson(VodConfig.defaultConfig()))?.toString()
            return try {
                val vodConfig =
                    experimentClient?.variant("vod-config")?.value?.toString()
                        ?: defaultVodConfig
                Gson().fromJson<VodConfig>(vodConfig, object : TypeToken<VodConfig>() {}.type)
            } catch (t: JsonSyntaxException) {
                VodConfig.defaultConfig()
            }
        }

    /**
     * Uses the introPlayer pattern for "comments-config": null when there is no client, no variant
     * or invalid JSON.
     */
    val commentsConfig: CommentsConfig?
        get() {
            return try {
                val commentsConfig = experimentClient?.variant("comments-config")?.value?.toString()
                Gson().fromJson<CommentsConfig>(commentsConfig, object : TypeToken<CommentsConfig>() {}.type)
            } catch (t: JsonSyntaxException) {
                null
            }
        }

    /**
     * Uses the introPlayer pattern for "clip-upload-config", and returns null in the same three
     * cases.
     */
    val clipUploadConfig: ClipUploadConfig?
        get() {
            return try {
                val clipUploadConfig =
                    experimentClient?.variant("clip-upload-config")?.value?.toString()
                Gson().fromJson<ClipUploadConfig>(clipUploadConfig, object : TypeToken<ClipUploadConfig>() {}.type)
            } catch (t: JsonSyntaxException) {
                null
            }
        }

    /**
     * Follows the playBackSpeeds pattern for "app-notification-enable-popup", so the result is
     * non-null unless a parse yields null and the !! throws.
     */
    fun getNotificationEnableData(): NotificationEnableData {
        val defaultNotificationEnableData =
            JsonParser.parseString(Gson().toJson(NotificationEnableData.defaultConfig()))?.toString()
        return try {
            val modaNotEnableToggle =
                experimentClient?.variant("app-notification-enable-popup")?.value?.toString()
                    ?: defaultNotificationEnableData
            Gson().fromJson<NotificationEnableData>(
                modaNotEnableToggle, object : TypeToken<NotificationEnableData>() {}.type
            )!!
        } catch (t: JsonSyntaxException) {
            Gson().fromJson<NotificationEnableData>(
                defaultNotificationEnableData, object : TypeToken<NotificationEnableData>() {}.type
            )!!
        }
    }

    /**
     * Follows the playBackSpeeds pattern for "dm-config", using DMConfig.defaultConfig() as the
     * fallback.
     */
    fun getDmConfig(): DMConfig {
        val defaultDmConfig =
            JsonParser.parseString(Gson().toJson(DMConfig.defaultConfig()))?.toString()
        return try {
            val config =
                experimentClient?.variant("dm-config")?.value?.toString() ?: defaultDmConfig
            Gson().fromJson<DMConfig>(config, object : TypeToken<DMConfig>() {}.type)!!
        } catch (t: JsonSyntaxException) {
            Gson().fromJson<DMConfig>(defaultDmConfig, object : TypeToken<DMConfig>() {}.type)!!
        }
    }

    /**
     * Returns null when there is no client, no variant or invalid JSON. Otherwise it returns the
     * tabs parsed from a JSON array, keeping their array order.
     */
    fun getHamburgerDynamicTabs(): List<DynamicHamburgerTab>? {
        return try {
            val config = experimentClient?.variant("hamburger-dynamic-tab")?.value?.toString()
            Gson().fromJson<List<DynamicHamburgerTab>>(
                config, object : TypeToken<List<DynamicHamburgerTab>>() {}.type
            )
        } catch (t: JsonSyntaxException) {
            null
        }
    }

    /**
     * Uses the introPlayer pattern for "ads-config", so every failure case gives null.
     */
    fun getAdConfig(): AdConfig? {
        return try {
            val adConfig = experimentClient?.variant("ads-config")?.value?.toString()
            Gson().fromJson<AdConfig>(adConfig, object : TypeToken<AdConfig>() {}.type)
        } catch (t: JsonSyntaxException) {
            null
        }
    }

    /**
     * Parses a single tab object, not a list, from "hamburger-following-tab"; it is null on
     * absence or invalid JSON.
     */
    val hamburgerFollowingTab: DynamicHamburgerTab?
        get() {
            return try {
                val config = experimentClient?.variant("hamburger-following-tab")?.value?.toString()
                Gson().fromJson<DynamicHamburgerTab>(config, object : TypeToken<DynamicHamburgerTab>() {}.type)
            } catch (t: JsonSyntaxException) {
                null
            }
        }

    /**
     * Follows the playBackSpeeds pattern. The same default is also stored under
     * "hamburger-stream-now-text" in experimentDefaults.
     */
    fun getStreamNowHamburgerTab(): StreamNowHamburgerTab {
        val defaultStreamNowHamburgerTab =
            JsonParser.parseString(
                Gson().toJson(StreamNowHamburgerTab.defaultStreamNowHamburgerTab())
            )?.toString()
        return try {
            val streamNowHamburgerTab =
                experimentClient?.variant("hamburger-stream-now-text")?.value?.toString()
                    ?: defaultStreamNowHamburgerTab
            Gson().fromJson<StreamNowHamburgerTab>(
                streamNowHamburgerTab, object : TypeToken<StreamNowHamburgerTab>() {}.type
            )!!
        } catch (t: JsonSyntaxException) {
            Gson().fromJson<StreamNowHamburgerTab>(
                defaultStreamNowHamburgerTab, object : TypeToken<StreamNowHamburgerTab>() {}.type
            )!!
        }
    }

    /**
     * Returns the variant text unparsed; it is null when the client or value is absent.
     */
    fun getVipLogo(): String? {
        return experimentClient?.variant("loco-vip-logo")?.value?.toString()
    }

    /**
     * Returns raw text like getVipLogo, but under its own key.
     */
    fun getSpecialEventLogo(): String? {
        return experimentClient?.variant("loco-special-event-logo")?.value?.toString()
    }

    /**
     * Uses the introPlayer pattern for "in-stream-ad-streamer-list", so every failure case gives
     * null.
     */
    fun getInStreamAdStreamers(): InStreamAdStreamers? {
        return try {
            val inStreamAdStreamers = experimentClient?.variant("in-stream-ad-streamer-list")?.value?.toString()
            Gson().fromJson<InStreamAdStreamers>(
                inStreamAdStreamers, object : TypeToken<InStreamAdStreamers>() {}.type
            )
        } catch (t: JsonSyntaxException) {
            null
        }
    }

    /**
     * Uses the introPlayer pattern for "home-confetti", so every failure case gives null.
     */
    fun getHomeConfetti(): HomeConfettiData? {
        return try {
            val homeConfetti = experimentClient?.variant("home-confetti")?.value?.toString()
            Gson().fromJson<HomeConfettiData>(homeConfetti, object : TypeToken<HomeConfettiData>() {}.type)
        } catch (t: JsonSyntaxException) {
            null
        }
    }

    /**
     * Converts with toInt, so non-integer text throws; it returns 30 when the client or value is
     * absent.
     */
    val leaderboardNudgeDelayLimit: Int
        get() = experimentClient?.variant("leaderboard-nudge-delay-limit")?.value?.toString()?.toInt()
            ?: 30

    /**
     * Returns the variant text unparsed, and the empty string when the client or value is absent.
     */
    val moderatorIntroVideoUrl: String
        get() = experimentClient?.variant("moderator-intro-video-url")?.value?.toString()
            ?: ""

    /**
     * Follows the playBackSpeeds pattern for "task-center-configs", with !! on both parses.
     */
    val walletTaskCenterConfigs: WalletTaskCenterConfigs
        get() {
            val defaultTaskCenterConfig =
                JsonParser.parseString(Gson().toJson(WalletTaskCenterConfigs.defaultConfig()))?.toString()
            return try {
                val taskCenterConfig =
                    experimentClient?.variant("task-center-configs")?.value?.toString()
                        ?: defaultTaskCenterConfig
                Gson().fromJson<WalletTaskCenterConfigs>(
                    taskCenterConfig, object : TypeToken<WalletTaskCenterConfigs>() {}.type
                )!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<WalletTaskCenterConfigs>(
                    defaultTaskCenterConfig, object : TypeToken<WalletTaskCenterConfigs>() {}.type
                )!!
            }
        }

    /**
     * Follows the playBackSpeeds pattern for "chat-config", with !! on both parses.
     */
    val liveChatConfig: LiveChatConfig
        get() {
            val defaultLiveChatConfig =
                JsonParser.parseString(Gson().toJson(LiveChatConfig.defaultConfig()))?.toString()
            return try {
                val liveChatConfig =
                    experimentClient?.variant("chat-config")?.value?.toString()
                        ?: defaultLiveChatConfig
                Gson().fromJson<LiveChatConfig>(liveChatConfig, object : TypeToken<LiveChatConfig>() {}.type)!!
            } catch (t: JsonSyntaxException) {
                Gson().fromJson<LiveChatConfig>(defaultLiveChatConfig, object : TypeToken<LiveChatConfig>() {}.type)!!
            }

        }

    /**
     * Follows the playBackSpeeds pattern for "subfeed-popup". Its fallback matches the string
     * stored under that key in experimentDefaults.
     */
    fun getSubfeedPopup(): SubfeedPopup {
        val defaultSubfeedPopup =
            JsonParser.parseString(Gson().toJson(SubfeedPopup.defaultValues()))?.toString()
        return try {
            val subfeedPopup =
                experimentClient?.variant("subfeed-popup")?.value?.toString()
                    ?: defaultSubfeedPopup
            Gson().fromJson<SubfeedPopup>(subfeedPopup, object : TypeToken<SubfeedPopup>() {}.type)!!
        } catch (t: JsonSyntaxException) {
            Gson().fromJson<SubfeedPopup>(defaultSubfeedPopup, object : TypeToken<SubfeedPopup>() {}.type)!!
        }
    }

    /**
     * The remote config store: Firebase Remote Config, whose defaults are the app's own
     * (RemoteConfigDefaults, set at start); a missing key gives false, 0 or "".
     */
    fun getInstance(): RemoteConfig = this

    /**
     * Calls FirebaseRemoteConfig.getInstance() each time rather than keeping a reference, and
     * reads the key from the currently active config.
     */
    fun getBoolean(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    /**
     * Reads the key as a Long through the same Firebase lookup as getBoolean.
     */
    fun getLong(key: String): Long = FirebaseRemoteConfig.getInstance().getLong(key)

    /**
     * Reads the key as a String through the same Firebase lookup as getBoolean.
     */
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)
}
