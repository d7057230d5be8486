/*
 * Holds a component that Gson reads from JSON, grouping a title, subtitle, thumbnail, trailing
 * image and click action under the BaseComponent type.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

/**
 * The thumbnail has no default, so Kotlin callers must pass it, even if only null; the other
 * fields default to null.
 */
data class ThumbnailTitleSubtitle(
    @SerializedName("title")
    val title: VerificationTitleModel? = null,

    // subtitle
    @SerializedName("sub_title")
    val subTitle: DataModel? = null,

    @SerializedName("thumbnail")
    val thumbnail: Thumbnail?,

    @SerializedName("click_action")
    val clickAction: ClickActionModel? = null,

    @SerializedName("end_image")
    val endImage: DataModel? = null
): BaseComponent
