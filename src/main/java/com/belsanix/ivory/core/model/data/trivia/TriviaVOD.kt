/*
 * Gson model of a recorded trivia game listed as a PageItem, with game and user ids, creation
 * time, duration, thumbnail and playback URLs.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

class TriviaVOD : PageItem {
    @field:SerializedName("uid")
    var uid: String? = null

    @field:SerializedName("title")
    var title: String? = null

    @field:SerializedName("alias")
    var alias: String? = null

    @field:SerializedName("game_uid")
    var gameUID: String? = null

    @field:SerializedName("game_name")
    var gameName: String? = null

    @field:SerializedName("created_at")
    var createdAt: Long = 0

    /**
     * Video link address - hls
     */
    @SerializedName("hls")
    var hls: String? = null

    @SerializedName("thumbnail_url_small")
    var thumbnailUrl: String? = null

    @SerializedName("user_uid")
    var userUID: String? = null

    @SerializedName("duration")
    var vodDuration: Long = 0

    /**
     * Nullable Boolean with default false, so readers must handle null as well as true and false.
     */
    @SerializedName("is_vod_available")
    var isVODAvailable: Boolean? = false

    /**
     * Defaults to an empty string rather than null when the key is absent.
     */
    @SerializedName("vod_url")
    var vodUrl: String? = ""


}
