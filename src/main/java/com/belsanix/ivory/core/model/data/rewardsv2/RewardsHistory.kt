/*
 * Holds one past reward transaction read from server JSON. Its int transaction status is exposed
 * as a typed TransactionStatus on each read. It is a PageItem but, unlike RewardSection, not
 * Parcelable.
 */
package com.belsanix.ivory.core.model.data.rewardsv2

import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName
import transaction.TransactionStatus

/**
 * Gson fills fields directly, so the non-null Strings may still hold null when a key is absent.
 */
data class RewardsHistory(
    val bundle_id: String,
    val created_at: String,
    val created_at_string: String,
    val description: String,
    val image_url: String,
    val reward_title: String,
    @field:SerializedName("transaction_status")
    val transactionStatusValue: Int,
    val transaction_uid: String,
    val reward_amount: Long,
    val bundle_category: String,
    val redeem_price: Long = 0,
    val bundle_type: String
) : PageItem {

    // Typed view over the raw int value received from the server
    val transactionStatus: TransactionStatus
        get() = TransactionStatus.fromValue(transactionStatusValue)
}
