/*
 * Gson-mapped config with optional flow id strings and ScreenConfig entries; each list defaults to
 * null.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class IntentConfig(
    @field:SerializedName("flow_ids") val flowIds : List<String>? = null,
    @field:SerializedName("screens") val screens : List<ScreenConfig>? = null,
)
