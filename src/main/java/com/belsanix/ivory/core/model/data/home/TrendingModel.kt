/*
 * Holds a Gson-mapped row with a title, optional start and end images, a click action and two
 * display flags, typed as a BaseComponent.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without those arguments, showArrow starts true and showDivider false; both
 * stay nullable.
 */
data class TrendingModel(

    @SerializedName("title")
    val title: DataModel? = null,

    @SerializedName("show_arrow")
    val showArrow: Boolean? = true,

    @SerializedName("show_divider")
    val showDivider: Boolean? = false,

    @SerializedName("start_image")
    val startImage: DataModel? = null,

    @SerializedName("end_image")
    val endImage: DataModel? = null,

    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null
): BaseComponent
