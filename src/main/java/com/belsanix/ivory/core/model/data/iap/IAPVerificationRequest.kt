/*
 * Pairs a product id with its purchase token as a serialized request body.
 */
package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName
import com.android.billingclient.api.Purchase

data class IAPVerificationRequest(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String
) {
    /**
     * Transient, so Gson leaves both fields out of the request body.
     */
    @Transient
    var purchase: Purchase? = null

    @Transient
    var billingResponseCodeName: String? = null
}
