/*
 * Holds optional geo extension data: an Int lac and a Long timestamp.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestGeoExtMeta (
    val lac: Int? = null,
    val timestamp: Long? = null
    )
