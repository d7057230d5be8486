/*
 * Holds ad network parameters read by Moshi, with the JSON key "click-url" mapped to the clickUrl
 * list.
 */
package com.dorvero.ng.videohelper.model

import com.squareup.moshi.Json

data class AdnetworkParams(val ad_tag_url: String,
                           val adunitid: String,
                           val campaignid: String,
                           @Json(name = "click-url") val clickUrl: List<String>)
