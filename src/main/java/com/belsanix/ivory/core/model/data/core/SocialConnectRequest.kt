/*
 * Request body for a social connect call, built from a token and a SocialPlatform. Gson sends the
 * platform's numeric id and the client id and secret, which are read from ApiClient2 when the
 * object is constructed.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import analytics.SocialPlatform
import app.network.ApiClient2

data class SocialConnectRequest(
    @SerializedName("token")
    val token: String,
    private val socialPlatform: SocialPlatform
) {
    @SerializedName("social_platform")
    val platform: Int = socialPlatform.id

    @SerializedName("client_id")
    val clientId: String = ApiClient2.getClientId()

    @SerializedName("client_secret")
    val clientSecret: String = ApiClient2.getClientSecret()
}
