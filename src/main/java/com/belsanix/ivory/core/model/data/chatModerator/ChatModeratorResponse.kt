/*
 * Holds a single non-null message string and nothing else.
 */
package com.belsanix.ivory.core.model.data.chatModerator

data class ChatModeratorResponse(
    val message: String
)
