/*
 * Gson maps the JSON keys streamer_id and clip_id to these two nullable strings.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class UserClips(
    @SerializedName("streamer_id")
    val streamerID: String? = null,
    @SerializedName("clip_id")
    val clipId: String? = null,
)
