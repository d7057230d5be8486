/*
 * Gson-mapped component pairing a thumbnail DataModel with a click action, and keeping analytics
 * as an unparsed raw JsonObject.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class ImageModel(
    @SerializedName("thumbnail")
    val thumbnail: DataModel? = null,
    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null,
    @SerializedName("analytics")
    val analytics: JsonObject? = null
) : BaseComponent
