package com.belsanix.ivory.view.activities

import android.widget.TextView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.common.util.Util
import com.belsanix.ivory.R
import java.util.Formatter

/**
 * Advances the live position by one second scaled by the playback speed and
 * refreshes the live time bar and, unless the live has ended or an ad is showing,
 * the live position label.
 */
internal class LiveStreamTicker(
    private val activity: PlayerActivity,
    private val formatBuilder: StringBuilder,
    private val formatter: Formatter,
) {
    fun tick() {
        val speed = activity.exoPlayer?.playbackParameters?.speed ?: 1f
        // A null player counts as speed 1. At speed 1.5, each tick adds 1500 ms.
        activity.seekPosition += ((1000) * speed).toLong()

        // Duration and position get the same value, so the live bar stays at its end as it grows.
        activity.binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
            ?.setDuration(activity.seekPosition)

        activity.binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
            ?.setPosition(activity.seekPosition)

        // The time bar still advances while the label is frozen.
        if (!activity.isLiveEnded && !activity.isAdShowing) {
            activity.binding.playerView.findViewById<TextView>(R.id.live_exo_position)
                ?.text = Util.getStringForTime(formatBuilder, formatter, activity.seekPosition)
        }
    }
}
