package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null, so an absent key stays null.
 */
data class HomeConfettiData(
    @JsonKey("should_show")
    val shouldShow: Boolean? = null,
    @JsonKey("freq_in_seconds")
    val freqInSeconds: Int? = null,
    @JsonKey("background_alpha")
    val backgroundAlpha: Double? = null,
    @JsonKey("animation_json_url")
    val jsonUrl: String? = null,
)
