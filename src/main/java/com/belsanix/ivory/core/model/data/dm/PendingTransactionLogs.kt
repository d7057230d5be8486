/*
 * Gson-mapped pending received-gift and sent-gift values; either stays null when absent from the
 * JSON.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class PendingTransactionLogs(
    @field:SerializedName("received_gift_pending")
    val receivedGiftPending: Long? = null,
    @field:SerializedName("sent_gift_pending")
    val sentGiftPending: Long? = null
)
