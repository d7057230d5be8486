package com.belsanix.ivory.core.model.data.gacha

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All fields are required: none is nullable or has a default.
 */
data class GachaProfile(
    @JsonKey("show_free_spin")
    val showFreeSpin: Boolean,
    @JsonKey("deeplink")
    val deeplink: String,
    @JsonKey("image_url")
    val imageUrl: String,
    @JsonKey("display_duration")
    val displayDuration: Long
)
