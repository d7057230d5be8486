package com.belsanix.ivory.core.model.data.login

/**
 * Both fields are nullable with null defaults, so either may be absent.
 */
class LinkPhoneResponse(
    @ac.JsonKey("message") val message: String? = null,
    @ac.JsonKey("error_code") val error_code: String? = null,
)
