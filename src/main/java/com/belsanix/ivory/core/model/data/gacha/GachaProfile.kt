/*
 * Gson-mapped settings for a free-spin prompt: whether to show it, its deeplink, its image and a
 * display duration.
 */
package com.belsanix.ivory.core.model.data.gacha

import com.google.gson.annotations.SerializedName

data class GachaProfile(
    @SerializedName("show_free_spin")
    val showFreeSpin: Boolean,
    @SerializedName("deeplink")
    val deeplink: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("display_duration")
    val displayDuration: Long
)
