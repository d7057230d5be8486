package com.belsanix.ivory.core.model.data.login

import ac.JsonKey
import app.network.ApiClient2

class SocialLoginRequest(
    @ac.JsonKey("token") val token: String,
    @ac.JsonKey("social_platform") val socialPlatform: Int,
    @ac.JsonKey("country") val country: String = "IN",
) {
    /**
     * This is mutable and optional. It stays null unless a caller sets it after construction.
     */
    @JsonKey("truecaller_profile_info")
    var truecallerInfo: TruecallerInfo? = null

    @ac.JsonKey("client_id")
    val clientId = ApiClient2.getClientId()

    @ac.JsonKey("client_secret")
    val clientSecret = ApiClient2.getClientSecret()
}
