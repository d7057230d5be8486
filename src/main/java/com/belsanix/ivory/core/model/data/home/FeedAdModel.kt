/*
 * Feed ad settings that implement BaseComponent; the tag ID, aspect ratio and height each come as
 * a nullable DataModel.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class FeedAdModel(
    @SerializedName("tag_id")
    val tagID: DataModel? = null,

    @SerializedName("aspect_ratio")
    val aspectRatio: DataModel? = null,

    @SerializedName("height")
    val adHeight: DataModel? = null
) : BaseComponent
