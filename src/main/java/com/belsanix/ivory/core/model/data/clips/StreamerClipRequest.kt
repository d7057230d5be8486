/*
 * Pairs an optional streamer id with an optional clip id, which Gson writes as streamer_id and
 * clip_id.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class StreamerClipRequest(
    @SerializedName("streamer_id")
    val streamerID: String? = null,
    @SerializedName("clip_id")
    val clipId: String? = null)
