/*
 * Carries the chat id and stream uid that identify a chat to delete.
 */
package com.belsanix.ivory.core.model.data.chat

data class DeleteChat(
    val chat_id: String,
    val stream_uid: String,
)
