/*
 * Gson model whose five nullable fields map snake_case JSON keys to camelCase properties, and each
 * defaults to null, so an absent key stays null.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipLeaderBoardConfig(
    @SerializedName("should_visible")
    val shouldVisible: Boolean? = null,
    @SerializedName("text")
    val leaderboardText: String? = null,
    @SerializedName("start_image")
    val startImage: String? = null,
    @SerializedName("end_image")
    val endImage: String? = null,
    @SerializedName("webview_url")
    val webViewUrl: String? = null,
)
