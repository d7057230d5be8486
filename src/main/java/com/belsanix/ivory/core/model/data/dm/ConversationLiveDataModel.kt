/*
 * Pairs a conversation with its earlier status value, which may be absent.
 */
package com.belsanix.ivory.core.model.data.dm

data class ConversationLiveDataModel(
    val currentConversation: Conversation,
    val previousConversationState: Int?
)
