/*
 * Gson shape of the product response: optional metadata holding an auto-select position and a
 * banner, plus the products read from the "iapDetails" key. Every field is nullable with a null
 * default.
 */
package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName

data class ProductResponse(
    @SerializedName("metadata")
    val metadata: IAPMetData? = null,
    @SerializedName("iapDetails")
    val results: List<Product>? = null
) {
    data class IAPMetData(
        @SerializedName("auto_select_position")
        val autoSelectPosition: Int? = null,
        @SerializedName("banner")
        val banner: IAPBannerModel? = null
    )

    /**
     * Both the banner image and its deeplink can be absent independently.
     */
    data class IAPBannerModel(
        @SerializedName("image")
        val image: String? = null,
        @SerializedName("deeplink")
        val deeplink: String? = null
    )
}
