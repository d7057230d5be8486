package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JSON keys differ from property names, e.g. streamer_id maps to streamerID.
 */
data class UserClips(
    @JsonKey("streamer_id")
    val streamerID: String? = null,
    @JsonKey("clip_id")
    val clipId: String? = null,
)
