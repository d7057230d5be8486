package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only thumbnail has no default, so Kotlin callers must pass it, even as null.
 */
data class ThumbnailTitleSubtitle(
    @JsonKey("title")
    val title: VerificationTitleModel? = null,

    // subtitle
    @JsonKey("sub_title")
    val subTitle: DataModel? = null,

    @JsonKey("thumbnail")
    val thumbnail: Thumbnail?,

    @JsonKey("click_action")
    val clickAction: ClickActionModel? = null,

    @JsonKey("end_image")
    val endImage: DataModel? = null
): BaseComponent
