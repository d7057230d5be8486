package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

import app.util.LocalizedStrings

data class StreamNowHamburgerTab(
    @c_2("label") val label: String? = null,
    @c_2("label_ar") val labelAr: String? = null,
) {
    companion object {
        /**
         * Fallback tab: the English label, with labelAr built by translating that same English
         * text.
         */
        fun defaultStreamNowHamburgerTab(): StreamNowHamburgerTab {
            return StreamNowHamburgerTab(
                label = "Earn as you stream!",
                labelAr = LocalizedStrings.translate("Earn as you stream!")
            )
        }
    }
}
