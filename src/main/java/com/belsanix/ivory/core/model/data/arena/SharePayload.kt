/*
 * Holds the game, room, message, version, tournament and nullable image fields of one share
 * request.
 */
package com.belsanix.ivory.core.model.data.arena

data class SharePayload(
        val game_uid: String,
        val room_id: String,
        val message: String,
        val game_version: String,
        val tournament_uid: String = "",
        val image_url: String?
)
