/*
 * Holds a mutable request body that Gson maps to JSON keys; imageData goes out under "file" and
 * may stay null.
 */
package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName

class GoLiveRequest {
    @SerializedName("file")
    var imageData : String? = null
    @SerializedName("title")
    var title : String = ""
    @SerializedName("game_uid")
    var gameUID : String = ""
    @SerializedName("description")
    var desc : String = ""
    @SerializedName("language")
    var language : Int = 1
}
