/*
 * Drives the intro video's loading spinner and closing from player callbacks: buffering shows the
 * spinner, ready hides it, and either ending or an error closes the video.
 */
package com.belsanix.ivory.view.activities

import android.widget.ProgressBar
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.util.setGone
import app.util.setVisible

internal class HomePlayerListener(
  private val progressBar: ProgressBar,
  private val activity: HomeActivity,
) : Player.Listener {
  override fun onPlaybackStateChanged(playbackState: Int) {
    // 2 = buffering, 3 = ready, 4 = ended
    if (playbackState != 2) {
      // Any other state, such as idle, leaves the spinner and video unchanged.
      if (playbackState != 3) {
        if (playbackState == 4) {
          activity.closeIntroVideo()
        }
      } else {
        progressBar.setGone()
      }
    } else {
      progressBar.setVisible()
    }
  }

  /**
   * An error hides the spinner itself, because the ended state that would otherwise close the
   * video may never arrive.
   */
  override fun onPlayerError(error: PlaybackException) {
    progressBar.setGone()
    activity.closeIntroVideo()
  }
}
