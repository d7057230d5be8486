package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * When the flag is omitted, walletReload is false rather than null.
 */
data class StreamNotificationResponse(
    @JsonKey("notifications") val notifications: List<StreamNotificationData>? = null,
    @JsonKey("poll_time_in_seconds") val pollTime: Long? = null,
    @JsonKey("wallet_reload") val walletReload: Boolean? = false
)
