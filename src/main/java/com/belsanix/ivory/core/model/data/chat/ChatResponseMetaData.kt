package com.belsanix.ivory.core.model.data.chat

/**
 * Internal class to hold server responses for chat messages
 */
internal class ChatResponseMetaData(
    val message: MessageResponse,
    val isFetchChats: Boolean = false,
    val clientMsgId: String
)
