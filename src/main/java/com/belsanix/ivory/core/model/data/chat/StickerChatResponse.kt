/*
 * Reply body with message, code and a nested msg_info. All fields are nullable and default to
 * null, so any JSON key that is absent reads as null.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

data class StickerChatResponse(
    @SerializedName("message") val message: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("msg_info") val msgInfo: MsgInfo? = null
){
    data class MsgInfo(
        @SerializedName("client_msg_time") val clientMsgTime: Long? = null,
        @SerializedName("stream_unlocked") val streamUnlocked: Boolean? = null
    )
}
