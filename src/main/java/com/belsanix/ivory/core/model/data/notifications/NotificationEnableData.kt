/*
 * Describes the prompt that asks users to enable push notifications. Gson fills it from snake_case
 * keys, and every field is nullable, so a missing key leaves that field null. defaultConfig
 * supplies a complete set of built-in values.
 */
package com.belsanix.ivory.core.model.data.notifications

import com.google.gson.annotations.SerializedName

data class NotificationEnableData(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("cancel_button_title")
    val cancelBtnTitle: String? = null,
    @SerializedName("success_button_title")
    val successBtnTitle: String? = null,

    @SerializedName("is_close_button_enabled")
    val isCloseButtonEnabled: Boolean? = null,

    @SerializedName("is_background_tap_close_enabled")
    val isBackgroundTapCloseEnabled: Boolean? = null,

    @SerializedName("frequency_to_display_popup")
    val disPlayFrequencyInSec: Long? = null,
) {
    companion object {
        fun defaultConfig(): NotificationEnableData {
            // Built-in values: the image is an empty string, and both the close button and
            // background-tap closing are enabled.
            return NotificationEnableData(
                "",
                "Do not miss out when your favourite streamer go LIVE",
                "Allow push notifications from the settings now!",
                "Later",
                "Enable Now",
                true,
                true,
                60L * 60L * 24L * 7L
            )
        }
    }
}
