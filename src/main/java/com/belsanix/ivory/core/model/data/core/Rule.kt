package com.belsanix.ivory.core.model.data.core

import json.JsonKey

/**
 * Title and desc may be null, but rules is always a list.
 */
data class Rule(
    @JsonKey(value = "title")
    val title: String?,
    @JsonKey(value = "desc")
    val desc: String?,
    @JsonKey(value = "rules")
    val rules: List<String>
)
