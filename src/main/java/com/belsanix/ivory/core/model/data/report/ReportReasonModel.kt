package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName as JsonKey
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * uid and name have no defaults; isActive lacks a JsonKey and is mutable.
 */
data class ReportReasonModel(
    @JsonKey("uid")
    val uID: String,
    @JsonKey("name")
    val title: String,
    var isActive: Boolean = false,
) : PageItem
