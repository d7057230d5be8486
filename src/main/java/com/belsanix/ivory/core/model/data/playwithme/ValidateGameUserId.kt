/*
 * Gson request body pairing a game id with a user's id in that game.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName

class ValidateGameUserId(
        @SerializedName("game_uid")
        val gameUID: String,
        @SerializedName("game_user_uid")
        val gameUserUID: String)
