/*
 * Replay chat page with nullable chats and history lists and an optional next_offset.
 */
package com.belsanix.ivory.core.model.data.chat.replay_chat

import com.belsanix.ivory.core.model.data.chat.Message

data class ReplayChatResponse(
    val chats: List<Message>?,
    val history: List<Message>?,
    val next_offset: Long?
)
