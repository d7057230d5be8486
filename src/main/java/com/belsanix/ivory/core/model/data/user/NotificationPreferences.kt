package com.belsanix.ivory.core.model.data.user

import serialization.JsonKey

/**
 * When built without enabled, the preference is on by default.
 */
data class NotificationPreferences(
    @JsonKey("channel_id")
    val channelId: String,
    @JsonKey("is_enabled")
    val enabled: Boolean = true,
)
