/*
 * Declares the public contract for a single ad. Callers prepare it with a context, ad info and a
 * listener, then render it into a container, and they may pause, resume or close it and forward
 * clicks and orientation changes. Outcomes come back through VmaxAdListener, where loading and
 * rendering each report success or failure separately, with a nullable VmaxError on failure.
 */
package com.dorvero.ng.interfaces

import android.content.Context
import android.view.ViewGroup
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo

interface VmaxAd {
    enum class RequestedOrientation {
        PORTRAIT,
        LANDSCAPE
    }
    interface VmaxAdListener {
        fun onLoadSuccess(vmaxAd : VmaxAd?)
        fun onLoadFailure(vmaxAd: VmaxAd?, vmaxError: VmaxError?)
        fun onRenderSuccess(vmaxAd : VmaxAd?)
        fun onRenderFailure(vmaxAd: VmaxAd?, vmaxError: VmaxError?)
        fun onClicked(vmaxAd : VmaxAd?)
        fun onClose(vmaxAd : VmaxAd?)
        fun onAdPaused(vmaxAd : VmaxAd?)
        fun onAdResumed(vmaxAd : VmaxAd?)
    }

    fun pause()
    fun resume()
    /**
     * The listener given here is where this ad's load and render outcomes are meant to arrive, and
     * both it and the context may be null.
     */
    fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAdListener?)
    /**
     * The container is nullable and the layout id is a plain Int. Listener callbacks also receive
     * a nullable VmaxAd, so handlers must cope with null.
     */
    fun render(adContainer : ViewGroup?, adLayoutId : Int)
    fun getAdMarkup(): String?
    fun getVmaxEventTracker(): VmaxEventTracker?
    fun onOrientationChanged(requestedOrientation : RequestedOrientation)
    fun getVmaxAdInfo() : VmaxAdInfo?
    fun close()
    fun handleAdClick()
}
