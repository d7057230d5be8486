/*
 * Autoplay settings for one stream; optional fields have defaults, but passing null explicitly
 * still replaces them.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.JsonObject

data class AutoPlayData(
    val analytics: JsonObject? = null,
    val streamUid: String,
    val videoUrl: String,
    val mediaType: String,
    val autoPlayTime: Int? = -1,
    val autoPlayViewEligibility: Int? = 3,
    val autoPlayEnabled: Boolean? = false,
    val forceAutoPlay: Boolean? = false
)
