/*
 * Wraps several verification requests in one body under the key list.
 */
package com.belsanix.ivory.core.model.data.iap

data class NonConsumedTransactionRequest(
    val list: List<IAPVerificationRequest>
)
