package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so all are optional.
 */
data class ClipLeaderBoardConfig(
    @c_2("should_visible")
    val shouldVisible: Boolean? = null,
    @c_2("text")
    val leaderboardText: String? = null,
    @c_2("start_image")
    val startImage: String? = null,
    @c_2("end_image")
    val endImage: String? = null,
    @c_2("webview_url")
    val webViewUrl: String? = null,
)
