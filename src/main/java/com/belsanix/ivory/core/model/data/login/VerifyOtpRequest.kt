/*
 * Gson request body for OTP verification that carries phone and code together with client
 * credentials.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName
import app.network.ApiClient2

data class VerifyOtpRequest(
    @field:SerializedName("phone") private val phoneNumber: String,
    @field:SerializedName("code") private val otp: String
) {
    /**
     * Both credentials are read once, when the request object is constructed.
     */
    @field:SerializedName("client_id")
    val clientId = ApiClient2.getClientId()

    @field:SerializedName("client_secret")
    val clientSecret = ApiClient2.getClientSecret()
}
