package com.dorvero.ng.kotlin.io.swagger.client.models

data class Response (
    val id: String? = null,
    val seatbid: Array<ResponseSeatbid>? = null
)
