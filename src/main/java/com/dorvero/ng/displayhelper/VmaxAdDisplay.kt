/*
 * Wraps a VmaxDisplayAdHelper for banner-sized display ads and passes its callbacks on to the
 * VmaxAdListener. prepare stores the ad info and listener, creates a viewport helper and a display
 * helper, sizes the helper's settings from the ad's dimensions and starts preparing the markup.
 * The helper answers with onPrepared or onPrepareFailed, which become load success or failure.
 * render keeps the container and shows the ad in it. onRendered then starts viewport observation,
 * so render success is reported only when the ad is first seen, and later entries and exits resume
 * or pause it. Calls must come in the order prepare, then render, and only then resume.
 */
package com.dorvero.ng.displayhelper

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdDisplay : VmaxAd, VmaxAdHelperListener, VmaxRefreshableAd, VmaxViewportListener {

    companion object {

        /**
         * Format identifiers this class serves; the getter builds a new array on each access.
         */
        @JvmStatic
        val signatures: Array<String>
            get() = arrayOf("iab.smartphonebanner", "iab.mediumrectangle")
    }

    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var adMarkup: String? = null
    private var context: Context? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var vmaxDisplayAdHelper: VmaxDisplayAdHelper? = null
    private var vmaxAdViewportHelper: VmaxAdViewportHelper? = null
    private var adContainer: ViewGroup? = null

    /**
     * Builds the display settings sized to the ad's height and width.
     */
    private fun applyDisplayAdSettings(vmaxAdInfo: VmaxAdInfo): VmaxDisplayAdSettings {
        return VmaxDisplayAdSettings
                .Builder()
                .setAdHeight(vmaxAdInfo.height!!)
                .setAdWidth(vmaxAdInfo.width!!)
                .build()
    }

    override fun prepare(context: Context?,
                         vmaxAdInfo: VmaxAdInfo,
                         vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        this.adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener

        // The viewport helper reports enter and exit events back to this object through its
        // VmaxViewportListener methods.
        vmaxAdViewportHelper = VmaxAdViewportHelper(this)
        vmaxDisplayAdHelper = VmaxDisplayAdHelper()
        vmaxDisplayAdHelper?.setVmaxAdAssetListener(this)
        vmaxDisplayAdHelper?.setDisplayAdSettings(applyDisplayAdSettings(vmaxAdInfo))
        vmaxDisplayAdHelper?.prepare(context
                , adMarkup)
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        vmaxDisplayAdHelper?.show(adContainer, -1)
    }

    override fun shouldProcessRequest(): Boolean = true

    /**
     * Viewport callback: each time the view comes back into view, the listener is told the ad
     * resumed, and the helper resumes.
     */
    override fun viewEntereredViewport() {
        vmaxAdListener?.onAdResumed(this)
        vmaxDisplayAdHelper?.resume()
    }

    override fun viewExitedViewport() {
        vmaxAdListener?.onAdPaused(this)
        vmaxDisplayAdHelper?.pause()
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? = null

    override fun handleAdClick() {
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: pause()")
        // Observation stops first so that a viewport entry cannot resume the helper while the ad
        // is paused.
        vmaxAdViewportHelper?.stopObservation()
        vmaxDisplayAdHelper?.pause()
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: resume()")
        // Needs render to have stored a non-null container; called before render, the assertion
        // throws.
        vmaxAdViewportHelper?.startObservation(adContainer!!)
        vmaxDisplayAdHelper?.resume()
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: close()")
        vmaxAdViewportHelper?.stopObservation()
        vmaxDisplayAdHelper?.close()

    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: onPrepareFailed()")
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onClicked() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: onClicked()")
        vmaxAdListener?.onClicked(this)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this)
    }

    /**
     * Render success is sent on first visibility, not in onRendered, so a rendered ad that is
     * never seen does not report it.
     */
    override fun entersFirstTimeInViewport() {
        vmaxAdListener?.onRenderSuccess(this)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: onRendered()")
        // Observation starts only once the helper has drawn the ad, on the container passed to
        // render.
        vmaxAdViewportHelper?.startObservation(adContainer!!)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdDisplay :: onRenderFailed()")
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? = vmaxAdInfo

    override fun getAdMarkup(): String? = adMarkup
}
