/*
 * A Gson-mapped pair of a unit name and a numeric redeem value.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class TransactionRedeemItem(
    @SerializedName("unit")
    val unit: String,
    @SerializedName("value")
    val value: Double,
)
