/*
 * Gson-mapped model whose fields all have defaults: hasMoreData starts false, and the others,
 * including the nested ClickActionModel, start null.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class MoreDataModel(

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("has_more_data")
    val hasMoreData: Boolean? = false,

    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null
)
