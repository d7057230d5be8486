/*
 * Component wrapping the list of ImageModel entries under the JSON key images.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class ImagesModel(
    @SerializedName("images")
    val imagesModel: ArrayList<ImageModel>,
) : BaseComponent
