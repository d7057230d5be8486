package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both stream and settings are nullable, so callers must handle either being absent.
 */
data class StreamInfo(
        @JsonKey("status")
        val status : Int,
        @JsonKey("stream")
        val streamData : StreamData?,
        @JsonKey("settings")
        val streamKeyInfo : StreamKeyInfo?
)
