package com.dorvero.ng.kotlin.io.swagger.client.models

import com.dorvero.ng.internal.userprofile.response.Data

data class RequestUserMeta (
    val id: String? = null,
    val kwarray: Array<String>? = null,
    val geo: RequestusermetaGeo? = null,
    val data: Array<Data>? = null
)
