package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Unlike the other fields, isLive defaults to false rather than null.
 */
data class ImageTitleSubTitleCtaModel(
        @JsonKey("thumbnail")
        val thumbnail: DataModel? = null,

        @JsonKey("title")
        val title: DataModel? = null,

        @JsonKey("sub_title")
        val subTitle: DataModel? = null,

        @JsonKey("cta_text")
        val ctaText: DataModel? = null,

        @JsonKey("is_live")
        val isLive: Boolean? = false,

        @JsonKey("click_action")
        val clickAction: ClickActionModel? = null
) : BaseComponent
