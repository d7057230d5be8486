package com.belsanix.ivory.core.model.data.login

/**
 * The fields are private and set only at construction; Kotlin code cannot read them back.
 */
data class LinkPhoneOtpRequest(
    @ac.JsonKey("phone") private val phoneNumber: String,
    @ac.JsonKey("country") private val countryCode: String,
)
