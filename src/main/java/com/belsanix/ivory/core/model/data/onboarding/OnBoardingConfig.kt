/*
 * Holds the onboarding settings read from JSON through Gson field names, plus a built-in fallback.
 * defaultConfig assembles a full OnBoardingConfig whose flows come from three private builders.
 * Each builder pairs a list of event strings with an ordered list of ScreenConfig entries keyed by
 * AdPlacement screen names. The constructor defaults match most of what defaultConfig sets, but
 * they leave defaultIntent and flows null, so only defaultConfig yields a populated flow list.
 */
package com.belsanix.ivory.core.model.data.onboarding

import analytics.AdPlacement
import com.google.gson.annotations.SerializedName
import app.util.LocalizedStrings

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * missing from the JSON therefore keep these defaults, while a key sent as an explicit null still
 * produces null, which is why every field is nullable and readers must handle null.
 */
data class OnBoardingConfig(
    @SerializedName("login_enforced") val forceLogin: Boolean? = true,
    @SerializedName("login_with_facebook") val fbEnabled: Boolean? = true,
    @SerializedName("login_with_google") val googleEnabled: Boolean? = true,
    @SerializedName("login_with_otp") val otpEnabled: Boolean? = true,
    @SerializedName("login_with_whatsapp") val whatsAppEnabled: Boolean? = true,
    @SerializedName("true_caller_enabled") val trueCallerEnabled: Boolean? = true,
    @SerializedName("show_intent_screen") val showIntentScreen: Boolean? = true,
    @SerializedName("default_intent") val defaultIntent: String? = null,
    @SerializedName("default_streamer_avatar") val defaultStreamerAvatar: String? = "https://static.streaming.example/avatars/c4487d4e9aae464db2154e27a9936c14.jpg",
    @SerializedName("default_you_avatar") val defaultYouAvatar: String? = "https://static.streaming.example/avatars/43d32d74351144fd8b095d1c6cee900e.jpg",
    @SerializedName("default_streamer_text") val defaultStreamerText: String? = "Streamer",
    @SerializedName("default_streamer_text_ar") val defaultStreamerTextAr: String? = "غاسل",
    @SerializedName("default_you_text") val defaultYouText: String? = "You",
    @SerializedName("default_you_text_ar") val defaultYouTextAr: String? = "أنت",
    @SerializedName("flows") val flows: List<IntentConfig>? = null,
    @SerializedName("log_in_carousel_auto_scroll") val autoScrollCarousel: Boolean? = true,
    @SerializedName("auto_scroll_seconds") val autoScrollSeconds: Int? = 2
) {
    // The builders are private, so defaultConfig is the only way this class exposes the preset
    // flows.
    companion object {
        /**
         * Builds the start-streaming flow: six screens with no game or streamer selection steps
         * and no suggested streams, unlike the other two flows.
         */
        private fun getDefaultConfigForStartStreamIntent(): IntentConfig {
            // Each entry is one string that may join several event names with commas, such as
            // "start_streaming,win_rewards"; entries keep their insertion order.
            val events = ArrayList<String>().also {
                it.add("start_streaming")
                it.add("start_streaming,win_rewards")
                it.add("start_streaming,win_rewards")
            }
            // The screen order is the order of this list: LOGIN first and HOME last, as in every
            // flow built here.
            val screens = ArrayList<ScreenConfig>().also {
                // loginAllowed is set to false on login, profile setup and link-profile screens
                // and left at ScreenConfig's own default elsewhere.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.LOGIN.screenName, loginAllowed = false
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.PROFILE_SETUP.screenName, loginAllowed = false
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_PROFILE_PROMPT.screenName, streamerAvatars = ArrayList<String>().also {
                            it.add("https://static.streaming.example/onboarding_v3/1.png")
                            it.add("https://static.streaming.example/onboarding_v3/2.png")
                            it.add("https://static.streaming.example/onboarding_v3/3.png")
                            it.add("https://static.streaming.example/onboarding_v3/4.png")
                            it.add("https://static.streaming.example/onboarding_v3/5.png")
                            it.add("https://static.streaming.example/onboarding_v3/6.png")
                            it.add("https://static.streaming.example/onboarding_v3/7.png")
                            it.add("https://static.streaming.example/onboarding_v3/8.png")
                        }
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_LINK_PROFILE.screenName, loginAllowed = false
                    )
                )
                // These screens pass only a screenName, so every other property comes from
                // ScreenConfig's defaults.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STUDIO_INTERSTITIAL.screenName
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.HOME.screenName
                    )
                )
            }
            // Each call creates new lists, so flows from separate defaultConfig calls share no
            // list instances.
            return IntentConfig(events, screens)
        }

        /**
         * Builds the combined flow: nine screens that merge the watch flow's selection steps with
         * the start flow's streamer-profile steps.
         */
        private fun getDefaultConfigForWatchAndStartStreamIntent(): IntentConfig {
            // The first two entries are identical; only the third adds win_rewards.
            val events = ArrayList<String>().also {
                it.add("watch_stream,start_streaming")
                it.add("watch_stream,start_streaming")
                it.add("watch_stream,start_streaming,win_rewards")
            }
            val screens = ArrayList<ScreenConfig>().also {
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.LOGIN.screenName, loginAllowed = false
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.PROFILE_SETUP.screenName, loginAllowed = false
                    )
                )
                // presentOnStep and skipped are passed through unchanged; this file does not read
                // them.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.GAME_SELECTION.screenName, loginAllowed = false, presentOnStep = 1
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_SELECTION.screenName, loginAllowed = false, skipped = 1
                    )
                )
                // The streamer profile screens follow the selection screens here, so streamer
                // setup comes after game and streamer picks.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_PROFILE_PROMPT.screenName, streamerAvatars = ArrayList<String>().also {
                            it.add("https://static.streaming.example/onboarding_v3/1.png")
                            it.add("https://static.streaming.example/onboarding_v3/2.png")
                            it.add("https://static.streaming.example/onboarding_v3/3.png")
                            it.add("https://static.streaming.example/onboarding_v3/4.png")
                            it.add("https://static.streaming.example/onboarding_v3/5.png")
                            it.add("https://static.streaming.example/onboarding_v3/6.png")
                            it.add("https://static.streaming.example/onboarding_v3/7.png")
                            it.add("https://static.streaming.example/onboarding_v3/8.png")
                        }
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_LINK_PROFILE.screenName, loginAllowed = false
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STUDIO_INTERSTITIAL.screenName
                    )
                )
                // This is the only screen in the file that sets loginAllowed to true explicitly;
                // it sits just before HOME in both flows that include it.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.SUGGESTED_STREAMS.screenName, loginAllowed = true
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.HOME.screenName
                    )
                )
            }
            // The resulting screen order is LOGIN, PROFILE_SETUP, GAME_SELECTION,
            // STREAMER_SELECTION, STREAMER_PROFILE_PROMPT, STREAMER_LINK_PROFILE,
            // STUDIO_INTERSTITIAL, SUGGESTED_STREAMS, HOME.
            return IntentConfig(events, screens)
        }

        /**
         * Builds the watch flow, six screens, with no streamer-profile or studio screens.
         */
        private fun getDefaultConfigForWatchStreamIntent(): IntentConfig {
            // Unlike the other builders, its entries are all different, and one of them is a
            // single event that contains no "watch_stream".
            val events = ArrayList<String>().also {
                it.add("watch_stream")
                it.add("win_rewards")
                it.add("watch_stream,win_rewards")
            }
            val screens = ArrayList<ScreenConfig>().also {
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.LOGIN.screenName, loginAllowed = false
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.PROFILE_SETUP.screenName, loginAllowed = false
                    )
                )
                // The same GAME_SELECTION and STREAMER_SELECTION settings as the combined flow, so
                // a change here usually needs the same change there.
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.GAME_SELECTION.screenName, loginAllowed = false, presentOnStep = 1
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.STREAMER_SELECTION.screenName, loginAllowed = false, skipped = 1
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.SUGGESTED_STREAMS.screenName, loginAllowed = true
                    )
                )
                it.add(
                    ScreenConfig(
                        screenName = AdPlacement.HOME.screenName
                    )
                )
            }
            // The resulting screen order is LOGIN, PROFILE_SETUP, GAME_SELECTION,
            // STREAMER_SELECTION, SUGGESTED_STREAMS, HOME.
            return IntentConfig(events, screens)
        }

        /**
         * Returns a new, fully populated config that can stand in when no remote config is
         * available. Unlike the constructor defaults, it sets defaultIntent and flows.
         */
        fun defaultConfig(): OnBoardingConfig {
            // The non-Arabic texts come from LocalizedStrings at call time, so they follow whatever
            // locale is active then. The Arabic texts and the constructor defaults are fixed literals.
            val streamerText = LocalizedStrings.translate("Streamer")
            val youText = LocalizedStrings.translate("You")
            // These Arabic values repeat the constructor defaults literally, so changing one place
            // does not change the other.
            val streamerTextAr = "غاسل"
            val youTextAr = "أنت"
            // The flow order is watch, start, then watch-and-start. Code that picks a flow by
            // position depends on this order.
            val flows = ArrayList<IntentConfig>().also {
                it.add(getDefaultConfigForWatchStreamIntent())
                it.add(getDefaultConfigForStartStreamIntent())
                it.add(getDefaultConfigForWatchAndStartStreamIntent())
            }
            // Every flag is true, and defaultIntent "watch_stream" matches the first event entry
            // of the first flow. The avatars and the auto-scroll interval of 2 repeat the
            // constructor defaults.
            return OnBoardingConfig(
                forceLogin = true,
                fbEnabled = true,
                googleEnabled = true,
                otpEnabled = true,
                whatsAppEnabled = true,
                trueCallerEnabled = true,
                showIntentScreen = true,
                defaultIntent = "watch_stream",
                defaultStreamerAvatar = "https://static.streaming.example/avatars/c4487d4e9aae464db2154e27a9936c14.jpg",
                defaultYouAvatar = "https://static.streaming.example/avatars/43d32d74351144fd8b095d1c6cee900e.jpg",
                defaultStreamerText = streamerText,
                defaultStreamerTextAr = streamerTextAr,
                defaultYouText = youText,
                defaultYouTextAr = youTextAr,
                flows = flows,
                autoScrollCarousel = true,
                autoScrollSeconds = 2
            )
        }
    }
}
