package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as c_2

/**
 * Card content carried inside RedemptionResponse under card_details.
 */
data class RedemptionCardDetails(
    @c_2("logo_url") val logoUrl: String,
    @c_2("title") val title: String,
    @c_2("message") val message: String
)
