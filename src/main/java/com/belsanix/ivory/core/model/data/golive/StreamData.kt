package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is non-null and has no default, so each value must be supplied on construction.
 */
data class StreamData(
        @JsonKey("description")
        val description : String,
        @JsonKey("game_name")
        val gameName : String,
        @JsonKey("game_uid")
        val gameUid : String,
        @JsonKey("language")
        val language : Int,
        @JsonKey("thumnail")
        val thumbnail : String,
        @JsonKey("title")
        val title : String,
        @JsonKey("uid")
        val uid : String
)
