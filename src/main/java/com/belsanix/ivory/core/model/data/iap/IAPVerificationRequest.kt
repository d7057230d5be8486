package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName as JsonKey
import com.android.billingclient.api.Purchase

data class IAPVerificationRequest(
    @JsonKey("product_id")
    val productId: String,
    @JsonKey("purchase_token")
    val purchaseToken: String
) {
    /**
     * Transient, so only productId and purchaseToken are sent; purchase stays local.
     */
    @Transient
    var purchase: Purchase? = null

    @Transient
    var billingResponseCodeName: String? = null
}
