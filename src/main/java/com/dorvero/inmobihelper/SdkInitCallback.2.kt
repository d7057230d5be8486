package com.dorvero.inmobihelper

import com.inmobi.sdk.SdkInitializationListener
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.model.VmaxAdMeta
import com.dorvero.ng.utilities.VmaxLogger

/**
 * Bridges InMobi SDK init to the adapter. A failed init reports 6004; a successful one goes on to
 * load.
 */
class SdkInitCallback(private val listener: VmaxAd.VmaxAdListener?, private val adNative: VmaxAdInmobiNative, private val adMeta: VmaxAdMeta) : SdkInitializationListener {

    override fun onInitializationComplete(error: Error?) {

        if (error != null) {
            VmaxLogger.showErrorLog("Inmobi SDK initialization failed")
            val errorMsg = VmaxMediationError(6004, error.message
                    ?: "Error in initializing Inmobi ad")
            listener?.onLoadFailure(adNative, errorMsg)
        } else {
            VmaxLogger.showErrorLog("Inmobi SDK initialized")
            // User meta is applied before loadNativeAd so it is set before the request is made.
            adNative.applyUserMeta(adMeta)
            adNative.loadNativeAd()
        }

    }
}
