package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field may be null, including the list under iapDetails, so callers must handle an absent
 * list or metadata.
 */
data class ProductResponse(
    @JsonKey("metadata")
    val metadata: IAPMetData? = null,
    @JsonKey("iapDetails")
    val results: List<Product>? = null
) {
    data class IAPMetData(
        @JsonKey("auto_select_position")
        val autoSelectPosition: Int? = null,
        @JsonKey("banner")
        val banner: IAPBannerModel? = null
    )

    data class IAPBannerModel(
        @JsonKey("image")
        val image: String? = null,
        @JsonKey("deeplink")
        val deeplink: String? = null
    )
}
