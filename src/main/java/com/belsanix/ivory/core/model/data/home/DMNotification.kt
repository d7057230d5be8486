package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Holds only the has_new_messages flag of the payload.
 */
data class DMNotification(
    @JsonKey("has_new_messages") val hasNewMessages: Boolean? = false
)
