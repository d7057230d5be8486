/*
 * Moshi-parsed ad network parameters; the JSON key "click-url" fills clickUrl, and absent lists
 * default to empty.
 */
package com.dorvero.unityhelper.model

import com.squareup.moshi.Json

data class AdnetworkParams(
    var gameid: String? = null,
    var placementid: String? = null,
    var adsizes: List<String> = ArrayList(),
    @Json(name = "click-url")
    var clickUrl: List<String> = ArrayList(),
    var campaignid: String? = null
)
