/*
 * Gson maps this sticker record's fields to snake_case JSON keys: two positions that default to
 * -1, a required tab key and a nullable sticker.
 */
package com.belsanix.ivory.core.model.data.sticker

import com.google.gson.annotations.SerializedName

data class StickerMetaData(
    @field:SerializedName("current_pos") val currentPos: Int = -1,
    @field:SerializedName("new_pos") val newPos: Int = -1,
    @field:SerializedName("tab_key") val tabKey: Int,
    @field:SerializedName("sticker") val sticker: Sticker?
)
