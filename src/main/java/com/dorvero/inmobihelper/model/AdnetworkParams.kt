/*
 * Moshi model for ad network parameters, where only clickUrl is read from a differently named JSON
 * key, "click-url".
 */
package com.dorvero.inmobihelper.model

import com.squareup.moshi.Json

data class AdnetworkParams(
    var account_id:String?=null,
    var placementid:String?=null,
    var adsizes:MutableList<String> = mutableListOf(),
    @Json(name = "click-url") var clickUrl:MutableList<String> = mutableListOf(),
    var campaignid:String?=null

)
