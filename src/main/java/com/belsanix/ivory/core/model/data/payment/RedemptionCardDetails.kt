/*
 * Gson-mapped card details nested in a redemption response: logo URL, title and message text.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class RedemptionCardDetails(
    @SerializedName("logo_url") val logoUrl: String,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String
)
