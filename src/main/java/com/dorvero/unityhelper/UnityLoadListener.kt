/*
 * Receives Unity Ads load results for one wrapped ad, either a rewarded video or an interstitial,
 * and forwards them to that ad's listener. A successful load is reported as a load success. A
 * failure is logged, turned into a VmaxMediationError and reported only once, guarded by the ad's
 * own loadFailed flag.
 */
package com.dorvero.unityhelper

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.utilities.VmaxLogger

/**
 * Load callbacks of a Unity rewarded video or interstitial, passed on to that ad's listener.
 */
class UnityLoadListener private constructor(private val video: VmaxAdUnityRewardedVideo?,
                                            private val interstitial: VmaxAdUnityInterstitial?) : IUnityAdsLoadListener {

    /**
     * Each public constructor fills exactly one of the two fields, so the non-null assertions
     * below never see both fields null.
     */
    constructor(video: VmaxAdUnityRewardedVideo) : this(video, null)

    constructor(interstitial: VmaxAdUnityInterstitial) : this(null, interstitial)

    private val ad: VmaxAd get() = video ?: interstitial!!

    /**
     * This is a getter, so the listener is read from the ad at each callback instead of being
     * captured at construction.
     */
    private val adListener: VmaxAd.VmaxAdListener? get() = video?.adListener ?: interstitial?.listener

    override fun onUnityAdsAdLoaded(placementId: String) {
        VmaxLogger.showDebugLog("${ad.javaClass.simpleName} :: onAdLoaded()")
        adListener?.onLoadSuccess(ad)
    }

    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {

        // The flag lives on the ad, not on this listener, so a repeat failure is dropped even when
        // it arrives through a new listener instance.
        if (video?.loadFailed ?: interstitial!!.loadFailed)
            return

        video?.loadFailed = true
        interstitial?.loadFailed = true

        VmaxLogger.showDebugLog("${ad.javaClass.simpleName} :: onAdFailedToLoad() : ${error.name} - $message")
        // Mapping: no fill gives 6000, invalid argument 6002, internal error 6004, and any other
        // error 6003, the same code as a markup parse error.
        val vmaxError = when (error) {
            UnityAds.UnityAdsLoadError.NO_FILL -> VmaxMediationError(6000, message)
            UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> VmaxMediationError(6002, message)
            UnityAds.UnityAdsLoadError.INTERNAL_ERROR -> VmaxMediationError(6004, message)
            else -> VmaxMediationError(6003, message)
        }
        adListener?.onLoadFailure(ad, vmaxError)
    }
}
