package com.belsanix.ivory.core.model.data.home

import json.JsonKey

/**
 * Wrapper for a payload whose only key is "component".
 */
data class ComponentDataModel(
    @JsonKey("component") val component: ComponentModel? = null
)
