/*
 * Wraps a VmaxGamExoPlayerHelper behind the VmaxAd and VmaxVideoAd interfaces. prepare creates the
 * helper, registers this object as its listener and hands it the ad markup. The helper's callbacks
 * (prepared, rendered, failures, click, close) are relayed to the VmaxAdListener captured in
 * prepare. Playback calls are passed straight to the helper. Before prepare the helper is null, so
 * render, pause, resume, close and click calls do nothing.
 */
package com.dorvero.vmaxgamvideohelper

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdGamVideoExo : VmaxAd, VmaxAdHelperListener, VmaxVideoAd {

    private var context: Context? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var vmaxGamExoPlayerHelper: VmaxAdHelper? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        this.adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        // Each prepare call builds a fresh helper and replaces any earlier one.
        vmaxGamExoPlayerHelper = VmaxGamExoPlayerHelper()
        vmaxGamExoPlayerHelper?.setVmaxAdAssetListener(this)
        (vmaxGamExoPlayerHelper as VmaxGamExoPlayerHelper).setMediaAdEventListener(mediaAdEventListener)
        vmaxGamExoPlayerHelper?.prepare(context, adMarkup)
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        // adLayoutId is ignored, and -1 is always passed to the helper.
        vmaxGamExoPlayerHelper?.show(adContainer, -1)
    }

    override fun pause() {
        vmaxGamExoPlayerHelper?.pause()
    }

    override fun resume() {
        vmaxGamExoPlayerHelper?.resume()
    }

    override fun close() {
        vmaxGamExoPlayerHelper?.close()
    }

    /**
     * Always returns null, so callers get no event tracker from this ad.
     */
    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        // Returns null before prepare or when the helper is absent. Otherwise it returns whatever
        // the helper builds from the stored info.
        return vmaxAdInfo?.let {
            vmaxGamExoPlayerHelper?.populateAdditionalMeta(it)
        }
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    /**
     * Orientation requests from the helper are ignored.
     */
    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {}
    override fun onPrepareFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onRendered()")
        vmaxAdListener?.onRenderSuccess(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }
    override fun handleAdClick() {
        vmaxGamExoPlayerHelper?.handleAdClick()
    }

    override fun onClicked() {
        vmaxAdListener?.onClicked(this)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this)
    }

    /**
     * A custom outstream layout has no effect on this ad.
     */
    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {}

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = listener
    }

    companion object {
        @JvmStatic
        fun getSignatures(): Array<String> {
            // Builds a new one-element array on every call.
            return arrayOf("nw.imavideo")
        }
    }
}
