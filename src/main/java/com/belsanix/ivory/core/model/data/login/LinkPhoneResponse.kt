package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are nullable with null defaults, so either may be absent.
 */
class LinkPhoneResponse(
    @JsonKey("message") val message: String? = null,
    @JsonKey("error_code") val error_code: String? = null,
)
