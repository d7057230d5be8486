package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * label is mapped from the "data" key; isLive defaults to false.
 */
data class VerificationTitleModel(
    @JsonKey("data")
    val label: String? = null,

    @JsonKey("streamer_badge")
    val streamerBadge: String? = null,

    @JsonKey("is_live")
    val isLive: Boolean? = false,

    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null
): BaseComponent
