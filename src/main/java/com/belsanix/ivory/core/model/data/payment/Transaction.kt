package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as c_2

import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every property has a default, so a Transaction can be built with no arguments; canShowIndicator
 * starts true.
 */
data class Transaction(
    @c_2("user_uid") var userUid: String? = null,
    @c_2("image_url") var imageUrl: String? = null,
    @c_2("timestamp") var time: Long = 0,
    @c_2("message") var message: String? = null,
    @c_2("amount") var amount: Double = 0.0,
    @c_2("transaction_id") var transactionId: String? = null,
    @c_2("transaction_type") var transactionType: Int = 0,
    // Not serialized
    var canShowIndicator: Boolean = true,
) : TransactionItem(), PageItem
