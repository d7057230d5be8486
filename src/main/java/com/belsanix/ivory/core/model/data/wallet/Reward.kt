package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * ctaText maps from the "cta" key; no field has a default.
 */
data class Reward(
    @JsonKey("title") val title: String,
    @JsonKey("status") val status: String,
    @JsonKey("icon") val icon: String,
    @JsonKey("cta") val ctaText: String,
    @JsonKey("desc") val desc: String,
    @JsonKey("active") val active: Boolean,
)
