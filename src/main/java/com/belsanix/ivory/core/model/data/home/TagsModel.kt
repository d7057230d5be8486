package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All fields default to null. The tag_* keys and the plain title, image and colour keys sit side
 * by side, so either set may be filled.
 */
data class TagsModel(
    @JsonKey("tag_image") val tagImage: DataModel? = null,
    @JsonKey("tag_name") val tagName: DataModel? = null,
    @JsonKey("tag_bg_color") val tagBgColor: DataModel? = null,
    @JsonKey("tag_rim_color") val tagRimColor: DataModel? = null,
    @JsonKey("click_action") val clickAction: ClickActionModel? = null,
    @JsonKey("title") val title: DataModel? = null,
    @JsonKey("start_image") val startImage: DataModel? = null,
    @JsonKey("end_image") val endImage: DataModel? = null,
    @JsonKey("bg_color") val bgColor: DataModel? = null,
    @JsonKey("rim_color") val rimColor: DataModel? = null
) : BaseComponent
