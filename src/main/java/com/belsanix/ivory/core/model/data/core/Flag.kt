/*
 * Remote feature flags and tuning values, each with a constructor default. defaultConfig returns
 * the all-default instance, and updateAvailable is derived from storeVersionCode.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class Flag(
    @SerializedName("become_streamer_enabled") val becomeStreamerEnabled: Boolean = false,
    @SerializedName("mobile_dashboard_enabled") val mobileDashboardEnabled: Boolean = false,
    @SerializedName("player_max_retry_count") val playerMaxRetryCount: Int = 24,
    @SerializedName("player_retry_attempt_interval") val playerRetryAttemptInterval: Int = 10,
    @SerializedName("diamond_sticker_enabled") val diamondStickerEnabled: Boolean = true,
    @SerializedName("gift_box_anim_after_minutes") val giftBoxAnimAfterMin: Int = 2,
    @SerializedName("gold_per_minute") val goldPerMinute: Int = 1,
    @SerializedName("play_store_version_code") val storeVersionCode: Int = 10905,
    @SerializedName("purge_chat_after") val purgeChatAfter: Int = 300
) {
    companion object{
        fun defaultConfig() = Flag()
    }
    /**
     * True only when the store code exceeds 10905, the same literal as DeviceRequest's app_ver
     * default, so the default of 10905 gives false.
     */
    val updateAvailable: Boolean get() = storeVersionCode > 10905
}
