/*
 * Holds campaign metadata nested in ad metadata: id, name, and optional order and marketer
 * objects, all defaulting to null.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class ResponsemainadextmetaAdmetaCampaignmeta (

    val id: Int? = null,
    val name: String? = null,
    val order: ResponsemainadextmetaAdmetaCampaignmetaOrder? = null,
    val marketer: ResponsemainadextmetaAdmetaCampaignmetaMarketer? = null
)
