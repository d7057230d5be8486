/*
 * A titled group of rule lines with an optional description, read from JSON by Gson.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class Rule(
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "desc")
    val desc: String?,
    @SerializedName(value = "rules")
    val rules: List<String>
)
