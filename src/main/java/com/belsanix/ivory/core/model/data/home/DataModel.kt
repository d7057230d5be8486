/*
 * Gson-mapped holder of an optional string value and an optional click action.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class DataModel(
    @SerializedName("data")
    val data: String? = null,

    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null
)
