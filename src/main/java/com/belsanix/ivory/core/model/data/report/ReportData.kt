package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable with a null default, so any field can be null.
 */
data class ReportData(
    @JsonKey("sentNotification")
    val sentNotification: Boolean? = null,

    @JsonKey("title")
    val title: String? = null,

    @JsonKey("message")
    val message: String? = null,
)
