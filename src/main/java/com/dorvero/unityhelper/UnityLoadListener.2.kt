package com.dorvero.unityhelper

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.utilities.VmaxLogger

class UnityLoadListener(val video: VmaxAdUnityRewardedVideo) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onAdLoaded()")
        video.adListener?.onLoadSuccess(video)
    }

    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {

        // Only the first load failure is reported. The flag is never cleared here, so later
        // failures for this ad are dropped.
        if (video.loadFailed)
            return

        video.loadFailed = true

        VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onAdFailedToLoad() : ${error.name} - $message")
        // Any other Unity load error falls back to 6003, the same code as a markup parse error.
        val vmaxError = when (error) {
            UnityAds.UnityAdsLoadError.NO_FILL -> VmaxMediationError(6000, message)
            UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> VmaxMediationError(6002, message)
            UnityAds.UnityAdsLoadError.INTERNAL_ERROR -> VmaxMediationError(6004, message)
            else -> VmaxMediationError(6003, message)
        }
        video.adListener?.onLoadFailure(video, vmaxError)
    }
}
