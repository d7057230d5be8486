/*
 * Binds a user's uid in one game to that game's id and name, all nullable and read from JSON.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

class UserGameIdMap {

    @SerializedName("game_id")
    var gameId: String? = null

    @SerializedName("game_name")
    var gameName: String? = null

    @SerializedName("game_user_uid")
    var gameUserUID: String? = null
}
