package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds a named list of RedemptionTargetItem entries.
 */
data class RedemptionTargetResponse(
    @c_2("name") val name: String,
    @c_2("targets") val targets: List<RedemptionTargetItem>
)
