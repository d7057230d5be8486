package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Serialized as one amount field; this class places no bound on amount.
 */
data class PublicDiamondRequest(
    @field:JsonKey("amount")
    val amount: Int
)
