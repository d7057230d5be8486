/*
 * Pairs a game_uid with profile_data, kept as a single string.
 */
package com.belsanix.ivory.core.model.data.arena

data class SaveProfileData(val game_uid:String, val profile_data: String)
