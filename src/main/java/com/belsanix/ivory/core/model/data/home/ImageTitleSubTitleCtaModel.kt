/*
 * Gson-mapped card component whose thumbnail, title, sub-title and CTA text are DataModel values,
 * plus a click action. Because every parameter has a default, a missing is_live key stays false.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class ImageTitleSubTitleCtaModel(
        @SerializedName("thumbnail")
        val thumbnail: DataModel? = null,

        @SerializedName("title")
        val title: DataModel? = null,

        @SerializedName("sub_title")
        val subTitle: DataModel? = null,

        @SerializedName("cta_text")
        val ctaText: DataModel? = null,

        @SerializedName("is_live")
        val isLive: Boolean? = false,

        @SerializedName("click_action")
        val clickAction: ClickActionModel? = null
) : BaseComponent
