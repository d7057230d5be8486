/*
 * Request fields for creating a custom room, each of which may be null.
 */
package com.belsanix.ivory.core.model.data.arena

data class CreateCustomRoomRequest(
    val game_uid: String?,
    val room_name: String?,
    val game_mode: String?,
    val game_version: String?
)
