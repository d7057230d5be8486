package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as JsonKey
import app.network.ApiClient2

class SocialLoginRequest(
    @JsonKey("token") val token: String,
    @JsonKey("social_platform") val socialPlatform: Int,
    @JsonKey("country") val country: String = "IN",
) {
    /**
     * This is mutable and optional. It stays null unless a caller sets it after construction.
     */
    @JsonKey("truecaller_profile_info")
    var truecallerInfo: TruecallerInfo? = null

    @JsonKey("client_id")
    val clientId = ApiClient2.getClientId()

    @JsonKey("client_secret")
    val clientSecret = ApiClient2.getClientSecret()
}
