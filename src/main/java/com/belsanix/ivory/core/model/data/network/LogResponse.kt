package com.belsanix.ivory.core.model.data.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-null; successCode is text, not a number.
 */
class LogResponse(@field:c_2("message") val message: String, @field:c_2("success_code") val successCode: String)
