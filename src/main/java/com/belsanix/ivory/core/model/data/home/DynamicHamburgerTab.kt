/*
 * Gson-mapped tab entry with a visibility flag, label, labelAr, deeplink and icon, where icon
 * reads the JSON key icon_url; every field is nullable.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class DynamicHamburgerTab(
    @SerializedName("is_visible")
    val isVisible: Boolean? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("label_ar")
    val labelAr: String? = null,

    @SerializedName("deeplink")
    val deeplink: String? = null,

    @SerializedName("icon_url")
    val icon: String? = null
)
