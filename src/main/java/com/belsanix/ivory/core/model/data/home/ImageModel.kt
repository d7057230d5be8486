package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.JsonObject as n_2

/**
 * Every field defaults to null, so any key may be absent.
 */
data class ImageModel(
    @JsonKey("thumbnail")
    val thumbnail: DataModel? = null,
    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null,
    @JsonKey("analytics")
    val analytics: n_2? = null
) : BaseComponent
