package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * A bid: its markup (adm), beacons (burl, nurl, lurl), size and extension with fallbacks.
 */
data class ResponseBid (
    val id: String? = null,
    val impid: String,
    val burl: String? = null,
    val nurl: String? = null,
    val lurl: String? = null,
    val adm: String? = null,
    val adid: Int? = null,
    val cid: Int? = null,
    val w: Int? = null,
    val h: Int? = null,
    val ext: ResponseMainAdExtMeta? = null
)
