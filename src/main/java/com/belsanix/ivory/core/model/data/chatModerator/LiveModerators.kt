/*
 * Describes one moderator by uid, name, type and an optional avatar URL.
 */
package com.belsanix.ivory.core.model.data.chatModerator

data class LiveModerators(
    val user_uid: String,
    val user_name: String,
    val moderator_type: String,
    val avatar_url: String?
)
