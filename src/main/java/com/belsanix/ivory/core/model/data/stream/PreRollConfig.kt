package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

/**
 * Neither field has a default, so both must be given on every construction.
 */
data class PreRollConfig(
    @c_2("instances")
    val instances: Int,

    @c_2("maxDuration")
    val maxDuration: Long,
)
