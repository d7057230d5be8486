package com.belsanix.ivory.core.model.data.login

/**
 * waId defaults to null, so a no-argument instance carries no wa_id value.
 */
class OtpLessRequest(
    @ac.JsonKey("wa_id") val waId: String? = null,
)
