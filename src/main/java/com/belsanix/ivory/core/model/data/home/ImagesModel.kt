package com.belsanix.ivory.core.model.data.home

import serialization.JsonKey

/**
 * imagesModel has no default, so every caller must supply a list.
 */
data class ImagesModel(
    @JsonKey("images")
    val imagesModel: ArrayList<ImageModel>,
) : BaseComponent
