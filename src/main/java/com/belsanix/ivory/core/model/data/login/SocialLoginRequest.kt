/*
 * Gson body for a social login that holds a token, a platform code and a country, which defaults
 * to IN. Client credentials come from ApiClient2 when the object is built.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName
import app.network.ApiClient2

class SocialLoginRequest(
    @SerializedName("token") val token: String,
    @SerializedName("social_platform") val socialPlatform: Int,
    @SerializedName("country") val country: String = "IN",
) {
    /**
     * Mutable and null until a caller sets it after construction.
     */
    @SerializedName("truecaller_profile_info")
    var truecallerInfo: TruecallerInfo? = null

    @SerializedName("client_id")
    val clientId = ApiClient2.getClientId()

    @SerializedName("client_secret")
    val clientSecret = ApiClient2.getClientSecret()
}
