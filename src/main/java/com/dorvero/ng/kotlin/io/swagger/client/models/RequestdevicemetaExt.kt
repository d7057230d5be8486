package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestdevicemetaExt (
    val platform: Int? = null,
    val marketingname: String? = null
)
