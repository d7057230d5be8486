package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

/**
 * hasMoreData is nullable, yet it defaults to false rather than null.
 */
data class MoreDataModel(

    @c_2("name")
    val name: String? = null,

    @c_2("image")
    val image: String? = null,

    @c_2("has_more_data")
    val hasMoreData: Boolean? = false,

    @c_2("click_action")
    val clickAction: ClickActionModel? = null
)
