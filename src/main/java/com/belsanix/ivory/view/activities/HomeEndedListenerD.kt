/*
 * When a first-run tooltip ends, asks HomeActivity to show the next tooltip in its sequence.
 */
package com.belsanix.ivory.view.activities

import app.util.FtueTooltips

internal class HomeEndedListenerD(
  private val activity: HomeActivity,
) : FtueTooltips.OnEndedListener {
  override fun onEnded() {
    activity.showNextTooltip()
  }
}
