package com.dorvero.ng.kotlin.io.swagger.client.models

data class ResponsemainadextmetaAdmetaCampaignmetaMarketer (
    val id: String? = null,
    val name: String? = null,
    val agency: String? = null,
    val brand: String? = null
)
