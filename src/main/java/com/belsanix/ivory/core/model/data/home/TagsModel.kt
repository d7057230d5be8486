/*
 * Describes a tag component whose visual pieces are nullable DataModel values, together with a
 * ClickActionModel.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class TagsModel(
    @SerializedName("tag_image") val tagImage: DataModel? = null,
    @SerializedName("tag_name") val tagName: DataModel? = null,
    @SerializedName("tag_bg_color") val tagBgColor: DataModel? = null,
    @SerializedName("tag_rim_color") val tagRimColor: DataModel? = null,
    @SerializedName("click_action") val clickAction: ClickActionModel? = null,
    @SerializedName("title") val title: DataModel? = null,
    @SerializedName("start_image") val startImage: DataModel? = null,
    @SerializedName("end_image") val endImage: DataModel? = null,
    @SerializedName("bg_color") val bgColor: DataModel? = null,
    @SerializedName("rim_color") val rimColor: DataModel? = null
) : BaseComponent
