/*
 * Request body for replay chat, holding offset, limit and is_seeked.
 */
package com.belsanix.ivory.core.model.data.chat.replay_chat

data class ReplayChatRequest(
    val offset: Long,
    val is_seeked: Long,
    val limit: Int
)
