/*
 * Gson maps this reward record to snake_case JSON keys through field annotations: the sticker id
 * is non-null, while the streamer, category and stream identifiers and the two names may each be
 * null.
 */
package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName

data class StickerReward(
    @field:SerializedName("sticker_id") val stickerId: String,
    @field:SerializedName("streamer_uid") val streamerUid: String?,
    @field:SerializedName("streamer_name") val streamerName: String?,
    @field:SerializedName("category_uid") val categoryUID: String?,
    @field:SerializedName("category_name") val categoryName: String?,
    @field:SerializedName("stream_uid") val streamUid: String?
)
