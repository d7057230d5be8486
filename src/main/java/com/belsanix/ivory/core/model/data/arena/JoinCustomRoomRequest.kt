/*
 * Holds three nullable strings naming the game, room and game version.
 */
package com.belsanix.ivory.core.model.data.arena

data class JoinCustomRoomRequest(
    val game_uid:String?,
    val room_name:String?,
    val game_version:String?
)
