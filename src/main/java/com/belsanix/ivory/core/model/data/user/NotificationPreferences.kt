/*
 * Holds one notification channel's on/off setting, which Gson maps from the channel_id and
 * is_enabled keys.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

data class NotificationPreferences(
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("is_enabled")
    val enabled: Boolean = true,
)
