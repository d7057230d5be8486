package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields default to null, so readers must handle a config with neither flows nor screens.
 */
data class IntentConfig(
    @field:JsonKey("flow_ids") val flowIds : List<String>? = null,
    @field:JsonKey("screens") val screens : List<ScreenConfig>? = null,
)
