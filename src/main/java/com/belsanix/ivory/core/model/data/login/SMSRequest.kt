package com.belsanix.ivory.core.model.data.login

import app.network.ApiClient2

data class SMSRequest(
    @ac.JsonKey("phone") private val phoneNumber: String,
    @ac.JsonKey("country") private val countryCode: String,
) {
    /**
     * Client credentials are filled in from ApiClient2 at construction, not passed in by callers.
     */
    @ac.JsonKey("client_id")
    val clientId: String = ApiClient2.getClientId()

    @ac.JsonKey("client_secret")
    val clientSecret: String = ApiClient2.getClientSecret()
}
