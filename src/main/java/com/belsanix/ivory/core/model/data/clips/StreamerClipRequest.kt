package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both ids are strings here, unlike the Int clip_id in ModeratedResult.
 */
data class StreamerClipRequest(
    @JsonKey("streamer_id")
    val streamerID: String? = null,
    @JsonKey("clip_id")
    val clipId: String? = null)
