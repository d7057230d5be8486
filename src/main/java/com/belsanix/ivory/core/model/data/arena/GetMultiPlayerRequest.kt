/*
 * Request model: Gson writes gameUid under the key game_uid, and mode and version may be null.
 */
package com.belsanix.ivory.core.model.data.arena

import com.google.gson.annotations.SerializedName

data class GetMultiPlayerRequest (
    @SerializedName(value = "game_uid")
    val gameUid:String,
    val game_mode: String?,
    val game_version: String?
)
