/*
 * Wraps a native ad in the VmaxAd lifecycle. prepare creates a VmaxNativeAdHelper, gives it the ad
 * markup, and registers this object to receive its callbacks; those callbacks are passed on to the
 * stored VmaxAd.VmaxAdListener. render must come after prepare, because the helper and the
 * viewport helper are only created there. After rendering, viewport tracking on the container
 * decides when render success is reported and when the helper pauses or resumes. Refresh stays
 * blocked until the helper's video refresh listener calls enableRefresh.
 */
package com.dorvero.ngnativeiabhelper

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxNativeAd
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ngnativeiabhelper.internal.VmaxNativeAdHelper
import com.dorvero.ngnativeiabhelper.internal.VmaxNativeAdSettings

class VmaxAdNative : VmaxAd, VmaxVideoAd, VmaxNativeAd, VmaxAdHelperListener,
    VmaxRefreshableAd, VmaxViewportListener {
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var vmaxAdViewportHelper: VmaxAdViewportHelper? = null

    private var adContainer: ViewGroup? = null
    private var vmaxNativeAdHelper: VmaxNativeAdHelper? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    /**
     * Stays -1 unless setVideoAdElementCustomLayout is called; it is handed to the helper at
     * render time.
     */
    private var customVideoLayoutId = -1
    private var context: Context? = null
    /**
     * Nullable, but only ever holds false or true, so the !! in shouldProcessRequest cannot hit
     * null.
     */
    private var shouldAllowRefresh: Boolean? = false
    /**
     * Stored here and only passed on inside prepare, so it must be set before prepare to reach the
     * helper.
     */
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null

    /**
     * This ad supplies no event tracker.
     */
    override fun getVmaxEventTracker(): VmaxEventTracker? = null

    override fun getVmaxAdInfo(): VmaxAdInfo? = vmaxAdInfo

    override fun getAdMarkup(): String? = adMarkup

    /*********
     * VMax
     */
    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdNative :: close()")
        // Stops viewport tracking, then closes the helper; both calls do nothing if prepare never
        // ran.
        vmaxAdViewportHelper?.stopObservation()
        vmaxNativeAdHelper?.close()
    }

    /**
     * Render success is reported here, the first time the ad enters the viewport, rather than in
     * onRendered.
     */
    override fun entersFirstTimeInViewport() {
        vmaxAdListener?.onRenderSuccess(this)
        vmaxNativeAdHelper?.onAdVisibleFirst()
    }

    override fun handleAdClick() {}

    override fun onClicked() {
        vmaxAdListener?.onClicked(this)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this)
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        // nothing to do here
    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdNative :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdNative :: onRendered()")
        // adContainer!! throws if render was given a null container.
        vmaxAdViewportHelper?.startObservation(adContainer!!)
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdNative :: pause()")
        // Pauses viewport tracking and the helper together; resume restarts both in the same
        // order.
        vmaxAdViewportHelper?.stopObservation()
        vmaxNativeAdHelper?.pause()
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        // The viewport helper reports back to this object, so its events arrive in
        // entersFirstTimeInViewport, viewEntereredViewport and viewExitedViewport.
        vmaxAdViewportHelper = VmaxAdViewportHelper(this)
        vmaxNativeAdHelper = VmaxNativeAdHelper()
        vmaxNativeAdHelper?.setMediaAdEventListener(mediaAdEventListener)
        vmaxNativeAdHelper?.setVmaxAdAssetListener(this)
        // The outcome comes back through onPrepared or onPrepareFailed.
        vmaxNativeAdHelper?.prepare(context, adMarkup)
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        // The custom layout id and the settings are passed in before show is called.
        vmaxNativeAdHelper?.setCustomVideoLayout(customVideoLayoutId)
        vmaxNativeAdHelper?.setNativeAdSettings(applyNativeAdSettings())
        vmaxNativeAdHelper?.show(adContainer, adLayoutId)
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdNative :: resume()")
        // Throws if resume runs before render has stored a non-null container.
        vmaxAdViewportHelper?.startObservation(adContainer!!)
        vmaxNativeAdHelper?.resume()
    }

    /******
     * Impl
     */
    override fun setMediaAdEventListener(mediaAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = mediaAdEventListener
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
        // nothing to do here
    }

    override fun setVideoAdElementCustomLayout(customVideoLayout: Int) {
        customVideoLayoutId = customVideoLayout
    }

    override fun shouldProcessRequest(): Boolean {
        // Returns false until enableRefresh has fired once; nothing sets it back to false.
        return shouldAllowRefresh!!
    }

    /********
     * Viewport
     */
    override fun viewEntereredViewport() {
        // The listener is notified before the helper resumes playback; viewExitedViewport follows
        // the same order for pausing.
        vmaxAdListener?.onAdResumed(this)
        vmaxNativeAdHelper?.resume()
    }

    override fun viewExitedViewport() {
        vmaxAdListener?.onAdPaused(this)
        vmaxNativeAdHelper?.pause()
    }

    /***********
     * Private
     */
    private fun applyNativeAdSettings(): VmaxNativeAdSettings {
        // Builds settings whose refresh callback sets shouldAllowRefresh, which lets refresh
        // requests through from then on.
        return VmaxNativeAdSettings.Builder().setVmaxVideoRefreshListener(
            object : VmaxNativeAd.VmaxVideoRefreshListener {
                    override fun enableRefresh() {
                        shouldAllowRefresh = true
                    }
                }).build()
    }

    companion object {
        /**
         * Lets Java callers read the getter statically; each call returns a new one-element array.
         */
        @JvmStatic
        val signatures: Array<String>
            get() = arrayOf("iab.native")
    }
}
