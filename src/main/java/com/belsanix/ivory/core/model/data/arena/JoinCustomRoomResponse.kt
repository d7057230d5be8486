/*
 * Holds nullable URL and id strings; expires_at defaults to 0 when omitted.
 */
package com.belsanix.ivory.core.model.data.arena

data class JoinCustomRoomResponse(val url:String?, val player_session_id:String?, val game_session_id:String?, val game_uid:String?, val expires_at:Long = 0)
