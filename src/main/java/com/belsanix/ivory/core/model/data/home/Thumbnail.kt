package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JSON key "data" holds the URL; isCircular defaults to false.
 */
data class Thumbnail(
    @JsonKey("data") val url: String? = null,
    @JsonKey("is_circular") val isCircular: Boolean? = false,
    @JsonKey("click_action") val clickAction: ClickActionModel? = null
) : BaseComponent
