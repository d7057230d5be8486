/*
 * Holds a Gson-mapped title with text, a streamer badge string, a live flag and a click action.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

/**
 * label is filled from the JSON key "data", not "title"; isLive defaults to false.
 */
data class VerificationTitleModel(
    @SerializedName("data")
    val label: String? = null,

    @SerializedName("streamer_badge")
    val streamerBadge: String? = null,

    @SerializedName("is_live")
    val isLive: Boolean? = false,

    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null
): BaseComponent
