/*
 * Request body carrying a sticker message. No field is nullable or has a default, so callers must
 * supply all nine, including profile, stream metadata and sticker.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.sticker.Sticker

data class StickerRequest(
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("moderator_type") val moderatorType: Int,
    @SerializedName("msg_time") val msgTime: Long,
    @SerializedName("deviceId") val clientMsgId: String,
    @SerializedName("profile") val profile: Profile,
    @SerializedName("stream_metadata") val streamMetadata: StreamMetaDataReq,
    @SerializedName("sticker") val sticker: Sticker,
    @SerializedName("streamer_uid") val streamerUid: String,
    @SerializedName("type") val messageType: Int
)
