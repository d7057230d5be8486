/*
 * Response for a created custom room; all strings are nullable and expires_at defaults to 0.
 */
package com.belsanix.ivory.core.model.data.arena

data class CreateCustomRoomResponse(
    val url: String?,
    val player_session_id: String?,
    val game_session_id: String?,
    val game_uid: String?,
    val expires_at: Long = 0
)
