package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

/**
 * Only success through message carry SerializedName. The mutable fields after them default to empty
 * strings, false or null.
 */
data class ReportResponseModel(
    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("status_code")
    val statusCode: Int? = null,

    @SerializedName("data")
    val data: ReportData? = null,

    @SerializedName("message")
    val message: String? = null,

    var streamId: String? = "",
    var streamerId: String? = "",
    var isLive: Boolean? = false,
    var streamerName: String? = "",
    var reportReason: ReportReasonModel? = null,
    var streamerType: Int? = null,
    var streamerCategory: String? = null,
    var gameUid: String? = null,
    var gameName: String? = null,
    var unicornAnalytics: JsonObject? = null
)
