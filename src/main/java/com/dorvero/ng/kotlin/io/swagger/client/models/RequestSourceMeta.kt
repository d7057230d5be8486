package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestSourceMeta (
    val ext: RequestSourceExtMeta? = null
)
