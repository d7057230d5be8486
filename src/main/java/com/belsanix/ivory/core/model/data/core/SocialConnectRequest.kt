package com.belsanix.ivory.core.model.data.core

import json.JsonKey
import analytics.SocialPlatform
import app.network.ClientCredentials

data class SocialConnectRequest(
    @JsonKey("token")
    val token: String,
    private val socialPlatform: SocialPlatform
) {
    @JsonKey("social_platform")
    val platform: Int = socialPlatform.platformId

    /**
     * Client credentials are read when the request is constructed, never supplied by the caller.
     */
    @JsonKey("client_id")
    val clientId: String = ClientCredentials.clientId

    @JsonKey("client_secret")
    val clientSecret: String = ClientCredentials.clientSecret
}
