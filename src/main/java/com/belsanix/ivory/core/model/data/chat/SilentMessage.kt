package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All three fields are non-null, with no defaults.
 */
data class SilentMessage(
    @JsonKey("status")
    val status: Int,
    @JsonKey("user_uid")
    val userUid: String,
    @JsonKey("streamer_uid")
    val streamerUid: String
)
