/*
 * Gson-mapped body carrying just the diamond amount for a public request.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class PublicDiamondRequest(
    @field:SerializedName("amount")
    val amount: Int
)
