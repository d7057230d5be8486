package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Unless given, showArrow defaults to true and showDivider to false; both stay nullable, so null
 * is possible.
 */
data class TrendingModel(

    @JsonKey("title")
    val title: DataModel? = null,

    @JsonKey("show_arrow")
    val showArrow: Boolean? = true,

    @JsonKey("show_divider")
    val showDivider: Boolean? = false,

    @JsonKey("start_image")
    val startImage: DataModel? = null,

    @JsonKey("end_image")
    val endImage: DataModel? = null,

    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null
): BaseComponent
