/*
 * Holds nullable home-screen confetti settings read by Gson: a show flag, a frequency in seconds,
 * a background alpha and an animation JSON URL.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class HomeConfettiData(
    @SerializedName("should_show")
    val shouldShow: Boolean? = null,
    @SerializedName("freq_in_seconds")
    val freqInSeconds: Int? = null,
    @SerializedName("background_alpha")
    val backgroundAlpha: Double? = null,
    @SerializedName("animation_json_url")
    val jsonUrl: String? = null,
)
