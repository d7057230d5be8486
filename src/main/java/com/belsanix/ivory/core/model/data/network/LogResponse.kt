/*
 * Gson response body that maps "message" and "success_code" into two string properties.
 */
package com.belsanix.ivory.core.model.data.network

import com.google.gson.annotations.SerializedName

class LogResponse(@field:SerializedName("message") val message: String, @field:SerializedName("success_code") val successCode: String)
