package com.belsanix.ivory.view.activities

import app.util.FtueTooltips

/**
 * Forwards the ended callback to the activity's handleAutoPlay.
 */
internal class PlaybackEndedCallback(private val activity: PlayerActivity) : FtueTooltips.OnEndedListener {
    override fun onEnded() { activity.handleAutoPlay() }
}
