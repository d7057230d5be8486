package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

data class VIPValidityData(
    @JsonKey("is_vip") val isVip: Boolean? = null,
    @JsonKey("valid_until") val validUntil: Long? = null
) {
    companion object {
        fun defaultVipValidityData(): VIPValidityData {
            // Not VIP, with validUntil left null rather than zero.
            return VIPValidityData(false, null)
        }
    }
}
