package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName as JsonKey

class GoLiveRequest {
    /**
     * Sent under the key "file"; stays null unless an image is set.
     */
    @JsonKey("file")
    var imageData : String? = null
    @JsonKey("title")
    var title : String = ""
    @JsonKey("game_uid")
    var gameUID : String = ""
    @JsonKey("description")
    var desc : String = ""
    @JsonKey("language")
    var language : Int = 1
}
