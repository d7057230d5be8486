package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Holds one nullable value read from the "avatar" key.
 */
class ImageData(
    @JsonKey("avatar")
    val avatar: String?
)
