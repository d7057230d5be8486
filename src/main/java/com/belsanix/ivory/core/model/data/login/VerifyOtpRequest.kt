package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as c_2
import app.network.ApiClient2

data class VerifyOtpRequest(
    @field:c_2("phone") private val phoneNumber: String,
    @field:c_2("code") private val otp: String
) {
    /**
     * Read from ApiClient2 once, when each request is constructed, and left out of equals.
     */
    @field:c_2("client_id")
    val clientId = ApiClient2.getClientId()

    @field:c_2("client_secret")
    val clientSecret = ApiClient2.getClientSecret()
}
