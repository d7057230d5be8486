package com.dorvero.inmobihelper

import com.inmobi.sdk.SdkInitializationListener
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger

/**
 * Bridges InMobi SDK init to the adapter, banner or native. A failed init reports 6004 with the SDK
 * message when one is present, and nothing is loaded; a successful one applies the user meta and then
 * loads, so the ad request is made with the targeting already set.
 */
class SdkInitCallback private constructor(private val listener: VmaxAd.VmaxAdListener?,
                                          private val inmobiBannerRef: VmaxAdInmobiBanner?,
                                          private val adNative: VmaxAdInmobiNative?,
                                          private val adMeta: VmaxAdInfo) : SdkInitializationListener {

    constructor(listener: VmaxAd.VmaxAdListener?, inmobiBannerRef: VmaxAdInmobiBanner, vmaxMeta: VmaxAdInfo) :
            this(listener, inmobiBannerRef, null, vmaxMeta)

    constructor(listener: VmaxAd.VmaxAdListener?, adNative: VmaxAdInmobiNative, adMeta: VmaxAdInfo) :
            this(listener, null, adNative, adMeta)

    override fun onInitializationComplete(error: Error?) {

        if (error != null) {
            VmaxLogger.showErrorLog("Inmobi SDK initialization failed")
            val errorMsg = VmaxMediationError(6004, error.message
                    ?: "Error in initializing Inmobi ad")
            listener?.onLoadFailure(inmobiBannerRef ?: adNative, errorMsg)
        } else {
            VmaxLogger.showErrorLog("Inmobi SDK initialized")
            inmobiBannerRef?.applyUserTargeting(adMeta)
            inmobiBannerRef?.loadBanner()
            adNative?.applyUserMeta(adMeta)
            adNative?.loadNativeAd()
        }

    }
}
