/*
 * Gson model holding a single nullable avatar string read from the avatar key.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

class ImageData(
    @SerializedName("avatar")
    val avatar: String?
)
