/*
 * Reports the activity's current stream when the user picks a report reason in the settings menu.
 */
package com.belsanix.ivory.view.activities

import app.sticker.sheets.StreamSettingsMenu
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel

internal class ReportReasonListener(
    private val activity: PlayerActivity,
) : StreamSettingsMenu.ReportReasonSelectionListener {

    override fun onReportReasonSelected(reportReasonModel: ReportReasonModel) {
        // Inside run, this is the current video; if video is null, nothing is reported.
        activity.video?.run {
            // The Report pairs the video's uid with the chosen reason's uID, and both the video
            // and the reason model are passed along as well.
            activity.streamViewModel.reportStream(
                Report(
                    streamId = uid,
                    flagUID = reportReasonModel.uID,
                ), this, reportReasonModel
            )
        }
    }
}
