/*
 * Pairs a Transaction with a Long timestamp, both read by Gson.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class StreakTransaction(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("transaction") val transaction: Transaction
)
