/*
 * Stand-in for the ad-mediation SDK's IronSource entry point (the SDK is not served, and ad
 * networks are not rebuilt): it keeps the user id and reports the init as complete; no ad is
 * ever loaded.
 */
package com.ironsource.mediationsdk

import android.app.Activity

object IronSource {
    enum class AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    fun interface InitializationListener {
        fun onInitializationComplete()
    }

    var userId: String? = null
        private set

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun clearRewardedVideoServerParameters() {}

    fun init(activity: Activity, appKey: String, listener: InitializationListener, vararg adUnits: AD_UNIT) {
        listener.onInitializationComplete()
    }
}
