package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * When built without enabled, the preference is on by default.
 */
data class NotificationPreferences(
    @JsonKey("channel_id")
    val channelId: String,
    @JsonKey("is_enabled")
    val enabled: Boolean = true,
)
