package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both positions default to -1 when not passed; tabKey is required and sticker may be null.
 */
data class StickerMetaData(
    @field:JsonKey("current_pos") val currentPos: Int = -1,
    @field:JsonKey("new_pos") val newPos: Int = -1,
    @field:JsonKey("tab_key") val tabKey: Int,
    @field:JsonKey("sticker") val sticker: Sticker?
)
