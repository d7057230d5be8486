package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null, so a null isVisible differs from false.
 */
data class DynamicHamburgerTab(
    @JsonKey("is_visible")
    val isVisible: Boolean? = null,

    @JsonKey("label")
    val label: String? = null,

    @JsonKey("label_ar")
    val labelAr: String? = null,

    @JsonKey("deeplink")
    val deeplink: String? = null,

    @JsonKey("icon_url")
    val icon: String? = null
)
