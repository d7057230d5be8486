/*
 * Gson request body that sends a phone number as "phone" and an OTP as "code".
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

data class VerifyOtpAndLinkPhoneRequest(
    @field:SerializedName("phone") private val phoneNumber: String,
    @field:SerializedName("code") private val otp: String
)
