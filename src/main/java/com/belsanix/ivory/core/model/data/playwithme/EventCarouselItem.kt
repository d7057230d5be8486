/*
 * One carousel entry from JSON: image URL, deep link and an order value.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName

class EventCarouselItem(
    @SerializedName("deep_link")
    val deepLink: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("order")
    val order: Int
)
