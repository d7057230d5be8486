package com.dorvero.ng.kotlin.io.swagger.client.models

import com.squareup.moshi.Json

/**
 * Extension of the first fallback; it holds the second fallback.
 */
data class ResponseFallback1ExtMeta (
    @Json(name = "ad-meta")
    val adMeta: ResponsemainadextmetaAdmeta? = null,
    val modules: Modules? = null,
    val fallback: Responsefallback1extmetaFallback? = null
)
