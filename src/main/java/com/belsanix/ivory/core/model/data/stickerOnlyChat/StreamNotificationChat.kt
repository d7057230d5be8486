package com.belsanix.ivory.core.model.data.stickerOnlyChat

import com.google.gson.annotations.SerializedName as JsonKey
import chat.ChatMessageType

data class StreamNotificationChat(
    @JsonKey("message_type")
    val messageTypeValue: Int,
    @JsonKey("message")
    val message: Message,
) {
    /**
     * Computed from the raw serialized int on every access, not stored.
     */
    val messageType: ChatMessageType
        get() = ChatMessageType.fromValue(messageTypeValue)
}
