/*
 * Holds an ad's ext metadata for Moshi: the JSON key "ad-meta" maps to adMeta, and every field
 * defaults to null.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

import com.squareup.moshi.Json

data class ResponseMainAdExtMeta (

    val type: String? = null,
    @Json(name = "ad-meta")
    val adMeta: ResponsemainadextmetaAdmeta? = null,
    val modules: Modules? = null,
    val fallback: ResponsemainadextmetaFallback? = null
) {

    enum class Type(val value: String) {
        REMOTE("remote"),
        LOCAL("local")
    }
}
