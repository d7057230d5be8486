package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Wrapper for a payload whose only key is "component".
 */
data class ComponentDataModel(
    @JsonKey("component") val component: ComponentModel? = null
)
