package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.JsonObject as n_2

/**
 * Only success through message carry JsonKey. The mutable fields after them default to empty
 * strings, false or null.
 */
data class ReportResponseModel(
    @JsonKey("success")
    val success: Boolean? = null,

    @JsonKey("status_code")
    val statusCode: Int? = null,

    @JsonKey("data")
    val data: ReportData? = null,

    @JsonKey("message")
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
    var unicornAnalytics: n_2? = null
)
