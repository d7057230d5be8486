/*
 * Each call stamps the Tracker's app store entry with the current time from now().
 */
package com.belsanix.ivory.view.activities

import kotlin.jvm.internal.Lambda
import util.Tracker
import util.now

internal class HomeTrackingCallback : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    Tracker.getInstance().getAppStore().update(now())
  }

  companion object {
    public val instance: HomeTrackingCallback = HomeTrackingCallback()
  }
}
