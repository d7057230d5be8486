/*
 * Pairs a required instance count with a Long maxDuration, both non-null.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class PreRollConfig(
    @SerializedName("instances")
    val instances: Int,

    @SerializedName("maxDuration")
    val maxDuration: Long,
)
