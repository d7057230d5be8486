package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a no-argument instance works.
 */
data class IntroPlayer(
    @c_2("intro_video_url") val introVideoUrl: String? = null,
    @c_2("intro_video_freq_in_seconds") val introVideoFreqInSeconds: Int? = null,
    @c_2("intro_video_deeplink") val introVideoDeeplink: String? = null
)
