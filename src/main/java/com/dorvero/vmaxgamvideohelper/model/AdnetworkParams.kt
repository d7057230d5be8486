package com.dorvero.vmaxgamvideohelper.model

import com.squareup.moshi.Json

/**
 * The VAST tag to hand to IMA and the click trackers to hit; the JSON key of the trackers is
 * "click-url".
 */
data class AdnetworkParams(
    var ad_tag_url: String? = null,
    @Json(name = "click-url")
    var clickUrl: List<String> = mutableListOf()
)
