/*
 * Holds a boolean flag with an optional amount and message; without SerializedName annotations,
 * Gson would use the property names as keys.
 */
package com.belsanix.ivory.core.model.data.dm

data class AcceptReceivedDiamondModel(
    val isAcceptReceivedDiamond: Boolean,
    val amount: Int?,
    val message: String?
)
