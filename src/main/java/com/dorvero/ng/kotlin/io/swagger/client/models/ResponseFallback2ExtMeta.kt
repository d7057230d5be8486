package com.dorvero.ng.kotlin.io.swagger.client.models

import com.squareup.moshi.Json

/**
 * Extension of the second and last fallback.
 */
data class ResponseFallback2ExtMeta (
    @Json(name = "ad-meta")
    val adMeta: ResponsemainadextmetaAdmeta? = null,
    val modules: Modules? = null
)
