/*
 * Pairs a VIP flag with an optional expiry timestamp, read by Gson from is_vip and valid_until.
 * The default reports not VIP with no expiry.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

data class VIPValidityData(
    @SerializedName("is_vip") val isVip: Boolean? = null,
    @SerializedName("valid_until") val validUntil: Long? = null
) {
    companion object {
        fun defaultVipValidityData(): VIPValidityData {
            return VIPValidityData(false, null)
        }
    }
}
