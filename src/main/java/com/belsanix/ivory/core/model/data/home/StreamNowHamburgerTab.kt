/*
 * Gson model for a tab label stored in label and labelAr, both nullable.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

import app.util.LocalizedStrings

data class StreamNowHamburgerTab(
    @SerializedName("label") val label: String? = null,
    @SerializedName("label_ar") val labelAr: String? = null,
) {
    companion object {
        /**
         * Builds a default tab whose labelAr comes from passing the same English text used for
         * label to LocalizedStrings.translate.
         */
        fun defaultStreamNowHamburgerTab(): StreamNowHamburgerTab {
            return StreamNowHamburgerTab(
                label = "Earn as you stream!",
                labelAr = LocalizedStrings.translate("Earn as you stream!")
            )
        }
    }
}
