package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each setting is a DataModel, so height and aspect ratio arrive as strings.
 */
data class FeedAdModel(
    @JsonKey("tag_id")
    val tagID: DataModel? = null,

    @JsonKey("aspect_ratio")
    val aspectRatio: DataModel? = null,

    @JsonKey("height")
    val adHeight: DataModel? = null
) : BaseComponent
