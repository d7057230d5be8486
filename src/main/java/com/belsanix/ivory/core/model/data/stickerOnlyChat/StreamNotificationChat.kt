/*
 * Pairs a numeric message type from JSON with its Message payload.
 */
package com.belsanix.ivory.core.model.data.stickerOnlyChat

import com.google.gson.annotations.SerializedName
import chat.ChatMessageType

data class StreamNotificationChat(
    @SerializedName("message_type")
    val messageTypeValue: Int,
    @SerializedName("message")
    val message: Message,
) {
    /**
     * Computed on each read from messageTypeValue, so it always matches the stored number.
     */
    val messageType: ChatMessageType
        get() = ChatMessageType.fromValue(messageTypeValue)
}
