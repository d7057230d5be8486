/*
 * Builds an SMS request body from the caller's phone and country, plus client_id and client_secret
 * taken from ApiClient2.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

import app.network.ApiClient2

data class SMSRequest(
    @SerializedName("phone") private val phoneNumber: String,
    @SerializedName("country") private val countryCode: String,
) {
    /**
     * Both credentials are fetched once, when the object is constructed, not at serialization
     * time.
     */
    @SerializedName("client_id")
    val clientId: String = ApiClient2.getClientId()

    @SerializedName("client_secret")
    val clientSecret: String = ApiClient2.getClientSecret()
}
