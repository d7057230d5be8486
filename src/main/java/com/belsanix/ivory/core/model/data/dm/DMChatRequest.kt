package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * messageType is required; message and transaction details are optional.
 */
data class DMChatRequest(
    @JsonKey("message_type") val messageType: Int,
    @JsonKey("message") val message: String? = null,
    @JsonKey("transaction_details") val transactionDetails: TransactionDetails? = null
){
    data class TransactionDetails(
        @JsonKey("amount") val amount: Int,
        @JsonKey("request_type") val requestType: Int? = null
    )
}
