package com.belsanix.ivory.core.model.data.user

import serialization.JsonKey

/**
 * Holds one nullable value read from the "avatar" key.
 */
class ImageData(
    @JsonKey("avatar")
    val avatar: String?
)
