package app.listeners

import com.belsanix.ivory.core.model.data.report.ReportReasonModel

/** The reason confirmed in the report sheet. */
interface ReportReasonListener {
    fun onReportReasonSelected(reportReason: ReportReasonModel)
}
