/*
 * Pairs a game UID, empty by default, with a message from that game.
 */
package com.belsanix.ivory.core.model.data.arena

data class AlitaLoggerGameObject(val game_uid: String = "", val messageFromGame: String)
