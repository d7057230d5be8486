/*
 * Direct-message settings read through Gson; every field is nullable, so a missing JSON key
 * arrives as null.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class DMConfig(
    @SerializedName("is_dm_enabled") val isDmEnabled: Boolean?,
    @SerializedName("max_diamond_allowed") val maxDiamondAllowed: Int?,
    @SerializedName("public_request_text") val publicRequestText: String?
) {
    companion object {
        /**
         * Fallback values: DMs enabled, at most 10000 diamonds, and a stock prompt.
         */
        fun defaultConfig() = DMConfig(true, 10000, "Try your luck by requesting diamonds from people in the chat!")
    }
}
