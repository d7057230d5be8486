package com.dorvero.ng.kotlin.io.swagger.client.models

data class ResponseSeatbidExtMeta (
    val type: String? = null
)
