/*
 * Gson-parsed reply with an optional message and an optional error_code, both nullable.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

class LinkPhoneResponse(
    @SerializedName("message") val message: String? = null,
    @SerializedName("error_code") val error_code: String? = null,
)
