/*
 * Holds session data where only game_uid may be null; other strings are required.
 */
package com.belsanix.ivory.core.model.data.arena

data class MultiplayerSessionResponse(val game_uid:String?, val player_session_id:String, val game_session_id:String, val url:String )
