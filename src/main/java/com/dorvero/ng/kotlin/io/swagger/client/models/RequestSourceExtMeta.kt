package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * omidpv: version of the OM SDK in the app, null when there is none.
 */
data class RequestSourceExtMeta (
    val omidpv: String? = null
)
