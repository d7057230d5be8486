/*
 * Describes a new match; num_of_players is stored separately, not derived from list_of_players'
 * size.
 */
package com.belsanix.ivory.core.model.data.arena

data class NewMatchRequest(val game_uid:String, val room_id:String, val state:Int, val num_of_players:Int, val list_of_players:List<String>,
val started_by:String, val match_format:String, val session_id:String)
