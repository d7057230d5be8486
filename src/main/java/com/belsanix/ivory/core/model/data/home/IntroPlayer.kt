/*
 * Intro video settings parsed by Gson; each field is nullable with a null default, so missing keys
 * stay null.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class IntroPlayer(
    @SerializedName("intro_video_url") val introVideoUrl: String? = null,
    @SerializedName("intro_video_freq_in_seconds") val introVideoFreqInSeconds: Int? = null,
    @SerializedName("intro_video_deeplink") val introVideoDeeplink: String? = null
)
