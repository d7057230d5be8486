/*
 * Gson-mapped body naming a gift request, the message carrying it, and an integer action code.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class DiamondGiftRequest(
    @field:SerializedName("request_id")
    val requestID: String,
    @field:SerializedName("message_id")
    val messageID: String,
    @field:SerializedName("action_type")
    val actionType: Int
)
