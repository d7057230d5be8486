/*
 * Holds one map from config key names to default values, filled once when the object is first
 * used. Values mix booleans, Ints, a Long, plain strings and a Gson-produced JSON string, so
 * readers must cast each key to the type stored here.
 */
package app.util

import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.chat.ChatPromptConfig
import com.belsanix.ivory.core.model.data.core.NotificationChannel

object RemoteConfigDefaults {
    val defaults = hashMapOf<String, Any>()

        .apply {
            // The default notification channels are stored as a JSON string, not as objects.
            put(
                "ivory_notif_channels",
                Gson().toJson(NotificationChannel.getDefaultChannels())
            )
            put("verify_fb_token", true)
            put("enable_dash_player", false)
            put("can_block_live_game", true)
            put("announcement_slideshow_timer", 10)
            put("min_version_for_days_install_event", 10905)
            put("experiment_fetch_timeout_non_logged_in_user", 2000)
            put("experiment_fetch_timeout_logged_in_user", 1000)
            put("can_show_tags", true)
            put("show_text_navigation", false)
            put("show_loco_top_bar", true)
            // The next put replaces this one, so "show_events_tab" ends up false.
            put("show_events_tab", true)
            put("show_events_tab", false)
            put("show_suggested_sticker_after", 30)
            put("suggested_sticker_duration", 8)
            put("suggested_sticker_reappear_after", 90)
            put("stop_suggested_sticker_nudge_after", 1)
            put("in_stream_q_and_a_enabled_s", true)
            put("instream_nudge_display_count", 1)
            put("instream_nudge_display_duration_in_sec", 4)
            put("instream_question_status_polling_in_sec", 10)
            put("instream_active_question_polling_in_sec", 5)
            // These four buffer defaults keep the minimum (1000) below the maximum (50000).
            put("min_buffer_ms", 1000)
            put("max_buffer_ms", 50000)
            put("buffer_for_playback_ms", 1000)
            put("buffer_for_playback_after_re_buffer_ms", 1000)
            put("initial_wifi_band_width_in_bytes", 1500001)
            put("initial_cellular_band_width_in_bytes", 400001)
            put("async_media_codec_queue", true)
            put("enable_decoder_fallback", true)
            // The next put replaces this value with the Int 120, so "chat_prompt_config" no longer
            // holds the config object.
            put("chat_prompt_config", ChatPromptConfig.defaultChatConfig)
            put("chat_prompt_config", 120)
            put("ping_delay", 30)
            put("ping_interval", 30)
            // Both country codes sit in one comma-separated string.
            put("country_codes_android", "IN,BD")

            // unicorn
            put("unicorn_watch_event_freq", 60L)

            // rewards
            put("reward_rules", "https://webview.stream.example/rewards/terms-and-conditions/")
            // Each key in this group points at a page under the same production webview host.
            put("reward_history_details", "https://webview.stream.example/rewards/history/")
            put("rewards_redemption_url", "https://webview.stream.example/rewards/redemption/")

            // rewards testing
            put(
                "reward_rules_dev",
                "https://webview-dev.stream.example/rewards/terms-and-conditions/"
            )
            // Each "_dev" key mirrors a production key but uses the dev host.
            put(
                "reward_history_details_dev",
                "https://webview-dev.stream.example/rewards/history/"
            )
            put(
                "rewards_redemption_url_dev",
                "https://webview-dev.stream.example/rewards/redemption/"
            )

            // Leaderboard
            put(
                "dev_leaderboard_guide_url",
                "https://webview-dev.stream.example/leaderboard/guidelines/"
            )
            // Uses the production host, paired with the dev guideline key just above.
            put(
                "prod_leaderboard_guide_url",
                "https://webview.stream.example/leaderboard/guidelines/"
            )
        }
}
