/*
 * Stand-in for the arena's interstitial ads, whose ad network can't be had here: no ad is ever
 * loaded, so none shows and each request is dismissed at once, letting the screen go on.
 */
package com.belsanix.arena.ui.ads.interstitial

import android.app.Activity
import com.belsanix.arena.ui.callback.AdCallback

object AdManager {
    fun initAds(activity: Activity) {}

    fun showStartInterstitial(callback: AdCallback) = callback.onDismissed()

    fun showEndInterstitial(callback: AdCallback) = callback.onDismissed()
}
