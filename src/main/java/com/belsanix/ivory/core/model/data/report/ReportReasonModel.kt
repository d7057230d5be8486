package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * uid and name have no defaults; isActive lacks a SerializedName and is mutable.
 */
data class ReportReasonModel(
    @SerializedName("uid")
    val uID: String,
    @SerializedName("name")
    val title: String,
    var isActive: Boolean = false,
) : PageItem
