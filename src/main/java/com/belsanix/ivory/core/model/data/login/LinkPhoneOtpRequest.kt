package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The fields are private and set only at construction; Kotlin code cannot read them back.
 */
data class LinkPhoneOtpRequest(
    @JsonKey("phone") private val phoneNumber: String,
    @JsonKey("country") private val countryCode: String,
)
