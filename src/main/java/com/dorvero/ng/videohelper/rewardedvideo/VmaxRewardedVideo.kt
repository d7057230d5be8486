/*
 * Holds one lazily created shared instance that hands a rewarded video's helper, layout value and
 * back-press listener to the activity that shows them. It also defines the broadcast action string
 * that activity listens on.
 */
package com.dorvero.ng.videohelper.rewardedvideo

import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.videohelper.VmaxAdRewardedVideo

class VmaxRewardedVideo private constructor() {
    var vmaxVideoAdHelper: VmaxAdHelper? = null
    var outstreamVideoLayout: Int? = -1
    var activityBackPressedListener: VmaxAdRewardedVideo.ActivityBackPressedListener? = null
    fun reset() {
        vmaxVideoAdHelper = null
        outstreamVideoLayout = -1
    }

    companion object {
        private var singletonInstance: VmaxRewardedVideo? = null
        const val REWARDED_AD_BROADCAST_FILTER = "com.dorvero.REWARDED_AD_BROADCAST"
        /**
         * The getter is synchronized, so concurrent first calls create only one instance.
         */
        @get:Synchronized
        internal val instance: VmaxRewardedVideo?
            get() {
                if (singletonInstance == null) {
                    singletonInstance = VmaxRewardedVideo()
                }
                return singletonInstance
            }
    }
}
