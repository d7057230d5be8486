/*
 * Holds a fallback bid's fields; every field is nullable with a null default, so a missing key
 * stays null.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class Responsefallback1extmetaFallback (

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
    val ext: ResponseFallback2ExtMeta? = null
)
