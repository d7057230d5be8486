/*
 * Holds parsed ad network parameters; the JSON key click-url fills clickUrl, and the lists default
 * to empty.
 */
package com.dorvero.gamhelper.model

import com.squareup.moshi.Json

data class AdnetworkParams(
    var adsizes: List<String> = mutableListOf(),
    var adunitid: String? = null,
    @Json(name = "click-url")
    var clickUrl: List<String> = mutableListOf(),
    var campaignid: String? = null
)
