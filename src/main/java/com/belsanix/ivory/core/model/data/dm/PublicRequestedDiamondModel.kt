package com.belsanix.ivory.core.model.data.dm

/**
 * Has no SerializedName mappings, unlike the request types; it pairs the API outcome with the requested
 * amount and message.
 */
data class PublicRequestedDiamondModel(
    val apiSuccess: Boolean,
    val requestedAmount: Int,
    val message: String
)
