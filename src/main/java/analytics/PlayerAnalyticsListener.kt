package analytics

import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData

/**
 * The player's analytics listener: each playback-state change and each seek goes into the state and
 * seek logs of both trackers (sent with their events); a downstream format change is handed to the
 * callback, which labels the bitrate.
 */
class PlayerAnalyticsListener(
    private val stats: PlayerStats,
    private val uiController: PlaybackMetrics,
    private val callback: Callback
) : AnalyticsListener {

    interface Callback {
        fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData)
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        val name = when (state) {
            Player.STATE_IDLE -> "idle"
            Player.STATE_BUFFERING -> "buffering"
            Player.STATE_READY -> "ready"
            Player.STATE_ENDED -> "ended"
            else -> "unknown"
        }
        stats.addStateLog(name)
        uiController.addStateLog(name)
    }

    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only seeks are logged, as "from->to" in milliseconds.
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        val log = "${oldPosition.positionMs}->${newPosition.positionMs}"
        stats.addSeekLog(log)
        uiController.addSeekLog(log)
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        callback.onDownstreamFormatChanged(eventTime, mediaLoadData)
    }
}
