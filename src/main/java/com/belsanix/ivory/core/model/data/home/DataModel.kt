package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields default to null, so absent JSON keys leave them null.
 */
data class DataModel(
    @JsonKey("data")
    val data: String? = null,

    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null
)
