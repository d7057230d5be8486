/*
 * Holds the parsed location fields, each nullable and defaulting to null when its JSON key is
 * absent.
 */
package com.dorvero.ng.internal.geodetection

data class Geo(
    val city:String? = null,
    val country:String? = null,
    val region:String? = null,
    val zip:String? = null,
    val lat:Double? = null,
    val lon:Double? = null,
    val utcoffset:Int? = null,
    val ipService:Int? = null,
    val type:Int? = null
)
