package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Request body that names a gift request by request_id and message_id; all three fields are
 * non-null, so each must be supplied.
 */
data class DiamondGiftRequest(
    @field:JsonKey("request_id")
    val requestID: String,
    @field:JsonKey("message_id")
    val messageID: String,
    @field:JsonKey("action_type")
    val actionType: Int
)
