package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

/**
 * Gson maps JSON with an integer status and user_uid and streamer_uid strings onto this record.
 */
data class SilentMessage(
    @SerializedName("status")
    val status: Int,
    @SerializedName("user_uid")
    val userUid: String,
    @SerializedName("streamer_uid")
    val streamerUid: String
)
