/*
 * Mutable transaction record mapped by Gson and also typed as a TransactionItem and a PageItem.
 * Every constructor property has a default, so Kotlin also generates a no-argument constructor for
 * it.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

import com.belsanix.ivory.core.model.data.core.PageItem

data class Transaction(
    @SerializedName("user_uid") var userUid: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("timestamp") var time: Long = 0,
    @SerializedName("message") var message: String? = null,
    @SerializedName("amount") var amount: Double = 0.0,
    @SerializedName("transaction_id") var transactionId: String? = null,
    @SerializedName("transaction_type") var transactionType: Int = 0,
    // Not serialized
    var canShowIndicator: Boolean = true,
) : TransactionItem(), PageItem
