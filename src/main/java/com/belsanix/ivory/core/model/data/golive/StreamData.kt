/*
 * Immutable stream details that Gson fills from the JSON keys named in each SerializedName.
 */
package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName

data class StreamData(
        @SerializedName("description")
        val description : String,
        @SerializedName("game_name")
        val gameName : String,
        @SerializedName("game_uid")
        val gameUid : String,
        @SerializedName("language")
        val language : Int,
        @SerializedName("thumnail")
        val thumbnail : String,
        @SerializedName("title")
        val title : String,
        @SerializedName("uid")
        val uid : String
)
