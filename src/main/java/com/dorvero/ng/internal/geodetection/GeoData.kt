/*
 * Pairs a parsed Geo with the expiry that is compared to System.currentTimeMillis().
 */
package com.dorvero.ng.internal.geodetection

data class GeoData(
    val expiry:Long,
    val geo: Geo? = null
)
