/*
 * Holds the streamer, stream, acting user and word to block.
 */
package com.belsanix.ivory.core.model.data.chatModerator

data class AddBlockWordRequest(
    val streamer_uid: String,
    val word: String,
    val actor_user_uid: String,
    val stream_id: String
)
