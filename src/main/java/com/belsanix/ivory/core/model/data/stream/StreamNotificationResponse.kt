/*
 * Holds one polling reply from JSON: the notifications, the poll interval in seconds, and a
 * wallet-reload flag that defaults to false.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class StreamNotificationResponse(
    @SerializedName("notifications") val notifications: List<StreamNotificationData>? = null,
    @SerializedName("poll_time_in_seconds") val pollTime: Long? = null,
    @SerializedName("wallet_reload") val walletReload: Boolean? = false
)
