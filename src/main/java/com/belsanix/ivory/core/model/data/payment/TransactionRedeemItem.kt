package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A redeemed amount. value is a Double, so fractional amounts in unit are accepted.
 */
data class TransactionRedeemItem(
    @JsonKey("unit")
    val unit: String,
    @JsonKey("value")
    val value: Double,
)
