/*
 * Gson model for playback details: a playback URL, a rewind URL and extra info strings, each
 * nullable.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class StreamPlayBack (
    @SerializedName("playback_url") val playbackUrl: String? = null,
    @SerializedName("rewind_url") val rewindUrl: String? = null,
    @SerializedName("extra_info") val extraInfo : List<String>? = null
)
