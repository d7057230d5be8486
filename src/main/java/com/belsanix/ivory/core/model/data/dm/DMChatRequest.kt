/*
 * Gson body for sending a direct message, keyed by snake_case JSON names; the text and transaction
 * details default to null.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class DMChatRequest(
    @SerializedName("message_type") val messageType: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("transaction_details") val transactionDetails: TransactionDetails? = null
){
    /**
     * The amount is required, while requestType may stay null.
     */
    data class TransactionDetails(
        @SerializedName("amount") val amount: Int,
        @SerializedName("request_type") val requestType: Int? = null
    )
}
