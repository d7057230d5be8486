package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * imagesModel has no default, so every caller must supply a list.
 */
data class ImagesModel(
    @JsonKey("images")
    val imagesModel: ArrayList<ImageModel>,
) : BaseComponent
