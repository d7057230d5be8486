package com.dorvero.inmobihelper

import com.inmobi.sdk.SdkInitializationListener
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.model.VmaxAdMeta
import com.dorvero.ng.utilities.VmaxLogger

internal class SdkInitCallback(private val vmaxAdListener: VmaxAd.VmaxAdListener?,
                               private val inmobiBannerRef: VmaxAdInmobiBanner,
                               private val vmaxMeta: VmaxAdMeta) : SdkInitializationListener {

    /**
     * On failure the banner is never loaded, and the listener gets 6004 with the SDK message when
     * one is present. On success targeting is applied before loadBanner, so the ad request is made
     * with it already set.
     */
    override fun onInitializationComplete(error: Error?) {
        if (error != null) {
            VmaxLogger.showErrorLog("Inmobi SDK initialization failed")
            val err = VmaxMediationError(
                    6004,
                    error.message ?: "Error in initializing Inmobi ad"
            )
            if (vmaxAdListener != null) vmaxAdListener.onLoadFailure(inmobiBannerRef, err)
        } else {
            VmaxLogger.showErrorLog("Inmobi SDK initialized")
            inmobiBannerRef.applyUserTargeting(vmaxMeta)
            inmobiBannerRef.loadBanner()
        }
    }
}
