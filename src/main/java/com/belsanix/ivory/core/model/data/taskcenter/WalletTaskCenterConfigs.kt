package com.belsanix.ivory.core.model.data.taskcenter

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so callers must tell "not set" apart from false.
 */
data class WalletTaskCenterConfigs(
    @c_2("wallet_page") val walletPageConfig: TaskCenterPageConfig? = null,
    @c_2("my_rewards_page") val myRewardsPageConfig: TaskCenterPageConfig? = null,
    @c_2("upcoming_rewards_page") val upcomingRewardsPageConfig: TaskCenterPageConfig? = null,
    @c_2("stream_page") val streamPageConfig: TaskCenterPageConfig? = null,
    @c_2("feature_enabled") val featureEnabled: Boolean? = null,
    @c_2("show_floating_button") val showFloatingButton: Boolean? = null,
) {
    companion object {
        /**
         * Builds a new instance on every call. Only the wallet page gets the watch-stream and
         * watch-clip deeplinks. The stream page sets only its delay and refresh values, both 30,
         * so its text and deeplink fields stay null.
         */
        fun defaultConfig() = WalletTaskCenterConfigs(
            walletPageConfig = TaskCenterPageConfig(
                announcementText = "WE HAVE A NEW QUEST FOR YOU, CHECK NOW",
                announcementDeeplink = "https://dl.streaming.example?type=27",
                showAnnouncement = true,
                watchStreamDeeplink = "https://dl.streaming.example/?type=17&t=Trending&ep=https://api.streaming.example/v3/feed/?limit=8%26offset=0%26type=trending",
                watchClipDeeplink = "https://dl.streaming.example/client?type=24&tab_id=clips",
            ),
            myRewardsPageConfig = TaskCenterPageConfig(
                announcementText = "WE HAVE A NEW QUEST FOR YOU, CHECK NOW",
                announcementDeeplink = "https://dl.streaming.example?type=27",
                showAnnouncement = true
            ),
            upcomingRewardsPageConfig = TaskCenterPageConfig(
                announcementText = "WE HAVE A NEW QUEST FOR YOU, CHECK NOW",
                announcementDeeplink = "https://dl.streaming.example?type=27",
                showAnnouncement = true
            ),
            streamPageConfig = TaskCenterPageConfig(
                notificationAPIDelay = 30L,
                refreshSeconds = 30
            ),
            featureEnabled = true,
            showFloatingButton = false
        )
    }


    /**
     * All four pages share this one shape, and each page fills only the fields it uses. Anything
     * unset is null, not empty or zero.
     */
    data class TaskCenterPageConfig(
        @c_2("announcement_text") val announcementText: String? = null,
        @c_2("announcement_deeplink") val announcementDeeplink: String? = null,
        @c_2("show_announcement") val showAnnouncement: Boolean? = null,
        @c_2("notification_api_delay_seconds") val notificationAPIDelay: Long? = null,
        @c_2("watch_stream_deeplink") val watchStreamDeeplink: String? = null,
        @c_2("watch_clip_deeplink") val watchClipDeeplink: String? = null,
        @c_2("player_quest_details_refresh_seconds") val refreshSeconds: Int? = null,
        @c_2("image_cards") val cards: List<WalletImageCard>? = null
    )
    /**
     * The ratio is held as a String, not a number.
     */
    data class WalletImageCard(
        @c_2("image") val image: String? = null,
        @c_2("deeplink") val deeplink: String? = null,
        @c_2("title") val title: String? = null,
        @c_2("ratio") val ratio: String? = null
    )
}
