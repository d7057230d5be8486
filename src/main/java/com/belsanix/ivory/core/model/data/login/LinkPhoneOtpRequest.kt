/*
 * Gson request body of phone and country, kept private so callers cannot read them back.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

data class LinkPhoneOtpRequest(
    @SerializedName("phone") private val phoneNumber: String,
    @SerializedName("country") private val countryCode: String,
)
