package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only stickerId is non-null; the streamer, category and stream fields may each be null.
 */
data class StickerReward(
    @field:JsonKey("sticker_id") val stickerId: String,
    @field:JsonKey("streamer_uid") val streamerUid: String?,
    @field:JsonKey("streamer_name") val streamerName: String?,
    @field:JsonKey("category_uid") val categoryUID: String?,
    @field:JsonKey("category_name") val categoryName: String?,
    @field:JsonKey("stream_uid") val streamUid: String?
)
