package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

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
