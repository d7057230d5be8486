package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * signatures: the ad formats (renderers) this SDK has registered.
 */
data class RequestextmetaModules (
    val render: String? = null,
    val signatures: Array<String>
)
