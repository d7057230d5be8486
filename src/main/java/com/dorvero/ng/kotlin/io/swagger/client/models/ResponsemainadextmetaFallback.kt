package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * First fallback of a bid, tried when the main ad fails.
 */
data class ResponsemainadextmetaFallback (
    val id: String? = null,
    val impid: String? = null,
    val burl: String? = null,
    val nurl: String? = null,
    val lurl: String? = null,
    val adm: String? = null,
    val adid: Int? = null,
    val cid: Int? = null,
    val w: Int? = null,
    val h: Int? = null,
    val ext: ResponseFallback1ExtMeta? = null
)
