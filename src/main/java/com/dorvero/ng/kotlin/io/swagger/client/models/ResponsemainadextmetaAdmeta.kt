/*
 * Holds ad metadata with id and name; Moshi's @Json maps the JSON key "campaign-meta" to
 * campaignMeta.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

import com.squareup.moshi.Json

data class ResponsemainadextmetaAdmeta (

    val id: Int? = null,
    val name: String? = null,
    @Json(name = "campaign-meta")
    val campaignMeta: ResponsemainadextmetaAdmetaCampaignmeta? = null
)
