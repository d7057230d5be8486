/*
 * Gson-mapped contents of the data field of ReportResponseModel; all three values are nullable and
 * default to null.
 */
package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName

data class ReportData(
    @SerializedName("sentNotification")
    val sentNotification: Boolean? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("message")
    val message: String? = null,
)
