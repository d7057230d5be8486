/*
 * Holds the task-center settings parsed from JSON with Gson, with one page block each for the
 * wallet, my rewards, upcoming rewards and stream screens, plus two feature flags. Every property
 * is nullable and defaults to null, so a key absent from the JSON leaves that property null.
 * defaultConfig supplies a filled-in instance to use in place of parsed values.
 */
package com.belsanix.ivory.core.model.data.taskcenter

import com.google.gson.annotations.SerializedName

/**
 * The flags are nullable Booleans, so each has three states, and null must be told apart from
 * false.
 */
data class WalletTaskCenterConfigs(
    @SerializedName("wallet_page") val walletPageConfig: TaskCenterPageConfig? = null,
    @SerializedName("my_rewards_page") val myRewardsPageConfig: TaskCenterPageConfig? = null,
    @SerializedName("upcoming_rewards_page") val upcomingRewardsPageConfig: TaskCenterPageConfig? = null,
    @SerializedName("stream_page") val streamPageConfig: TaskCenterPageConfig? = null,
    @SerializedName("feature_enabled") val featureEnabled: Boolean? = null,
    @SerializedName("show_floating_button") val showFloatingButton: Boolean? = null,
) {
    companion object {
        /**
         * Builds a new instance on each call. Fields not set here stay null, such as cards on
         * every page. In the wallet stream deeplink, %26 is an encoded ampersand, so the nested ep
         * URL's limit, offset and type stay inside ep and don't become outer query parameters.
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
     * Property names differ from the JSON keys, so incoming JSON must use the SerializedName keys,
     * for example notification_api_delay_seconds for notificationAPIDelay, which the key marks as
     * seconds.
     */
    data class TaskCenterPageConfig(
        @SerializedName("announcement_text") val announcementText: String? = null,
        @SerializedName("announcement_deeplink") val announcementDeeplink: String? = null,
        @SerializedName("show_announcement") val showAnnouncement: Boolean? = null,
        @SerializedName("notification_api_delay_seconds") val notificationAPIDelay: Long? = null,
        @SerializedName("watch_stream_deeplink") val watchStreamDeeplink: String? = null,
        @SerializedName("watch_clip_deeplink") val watchClipDeeplink: String? = null,
        @SerializedName("player_quest_details_refresh_seconds") val refreshSeconds: Int? = null,
        @SerializedName("image_cards") val cards: List<WalletImageCard>? = null
    )
    /**
     * ratio is kept as a raw String and is not parsed or checked here.
     */
    data class WalletImageCard(
        @SerializedName("image") val image: String? = null,
        @SerializedName("deeplink") val deeplink: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("ratio") val ratio: String? = null
    )
}
