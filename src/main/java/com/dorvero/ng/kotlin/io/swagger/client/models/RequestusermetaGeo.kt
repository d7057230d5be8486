package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestusermetaGeo (
    val type: Int? = null,
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val zip: String? = null
)
