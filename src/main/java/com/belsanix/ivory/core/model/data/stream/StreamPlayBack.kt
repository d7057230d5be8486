package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field may be null, including both URLs.
 */
data class StreamPlayBack (
    @JsonKey("playback_url") val playbackUrl: String? = null,
    @JsonKey("rewind_url") val rewindUrl: String? = null,
    @JsonKey("extra_info") val extraInfo : List<String>? = null
)
