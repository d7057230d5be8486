package com.dorvero.unityhelper

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.utilities.VmaxLogger

internal class UnityLoadListener(private val interstitial: VmaxAdUnityInterstitial) : IUnityAdsLoadListener{
    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String
    ) {

        // Only the first failure is forwarded. Nothing here clears the flag, so this listener
        // reports at most one load failure per instance.
        if (interstitial.loadFailed){
            return
        }
        interstitial.loadFailed = true
        VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onAdFailedToLoad() : ${error.name} - $message")
        // Mapping: no fill gives 6000, invalid argument 6002, internal error 6004, and any other
        // error 6003.
        when (error) {
            UnityAds.UnityAdsLoadError.NO_FILL -> interstitial.listener?.onLoadFailure(interstitial,
                VmaxMediationError(6000,message))
            UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> interstitial.listener?.onLoadFailure(interstitial,
                VmaxMediationError(6002,message))
            UnityAds.UnityAdsLoadError.INTERNAL_ERROR -> interstitial.listener?.onLoadFailure(interstitial,
                VmaxMediationError(6004,message))
            else -> interstitial.listener?.onLoadFailure(interstitial,
                VmaxMediationError(6003,message))
        }

    }

    override fun onUnityAdsAdLoaded(placementId: String) {
        VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onAdLoaded()")
        interstitial.listener?.onLoadSuccess(interstitial)
    }
}
