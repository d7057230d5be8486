/*
 * Holds an image source read from the JSON key "data", a circular flag and a click action.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("data") val url: String? = null,
    @SerializedName("is_circular") val isCircular: Boolean? = false,
    @SerializedName("click_action") val clickAction: ClickActionModel? = null
) : BaseComponent
