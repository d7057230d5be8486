/*
 * Gson-mapped reply giving a named group and its list of RedemptionTargetItem targets.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class RedemptionTargetResponse(
    @SerializedName("name") val name: String,
    @SerializedName("targets") val targets: List<RedemptionTargetItem>
)
