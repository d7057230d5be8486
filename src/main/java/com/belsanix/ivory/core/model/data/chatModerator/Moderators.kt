/*
 * Describes a moderator by id, name, type string and nullable avatar URL.
 */
package com.belsanix.ivory.core.model.data.chatModerator

data class Moderators(
    val moderator_user_id: String,
    val moderator_user_name: String,
    val moderator_type: String,
    val avatar_url: String?
)
