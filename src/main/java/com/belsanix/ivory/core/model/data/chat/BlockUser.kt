/*
 * Data holder for a block action; timeout and reason default to null.
 */
package com.belsanix.ivory.core.model.data.chat

data class BlockUser(
    val streamer_uid: String,
    val actor_user_uid: String,
    val user_uid: String,
    val stream_id: String,
    val block_chats: Int,
    val timeout: Int? = null,
    val reason: String? = null
)
