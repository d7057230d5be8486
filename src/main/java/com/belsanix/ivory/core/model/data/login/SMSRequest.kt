package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as JsonKey

import app.network.ApiClient2

data class SMSRequest(
    @JsonKey("phone") private val phoneNumber: String,
    @JsonKey("country") private val countryCode: String,
) {
    /**
     * Client credentials are filled in from ApiClient2 at construction, not passed in by callers.
     */
    @JsonKey("client_id")
    val clientId: String = ApiClient2.getClientId()

    @JsonKey("client_secret")
    val clientSecret: String = ApiClient2.getClientSecret()
}
