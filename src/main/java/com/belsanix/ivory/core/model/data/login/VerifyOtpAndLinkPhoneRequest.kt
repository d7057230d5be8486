package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as VerifyOtpRequest, but this request carries no client id or secret.
 */
data class VerifyOtpAndLinkPhoneRequest(
    @field:c_2("phone") private val phoneNumber: String,
    @field:c_2("code") private val otp: String
)
