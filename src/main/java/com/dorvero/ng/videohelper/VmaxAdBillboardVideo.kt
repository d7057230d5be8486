/*
 * Wraps an outstream video helper as a billboard ad. prepare() gets the helper from the factory,
 * gives it video settings and this object as its asset listener, then has it prepare the markup.
 * The helper's callbacks are forwarded to the VmaxAdListener. render() shows the helper in the
 * container, and onRendered() then starts viewport observation on that container. Viewport
 * callbacks start, resume or pause playback. Calls must run prepare(), then render(), then
 * resume(), because resume() dereferences adContainer with !!.
 */
package com.dorvero.ng.videohelper

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxOutstreamVideoHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

class VmaxAdBillboardVideo : VmaxAd, VmaxAdHelperListener, VmaxVideoAd, VmaxRefreshableAd, VmaxViewportListener {
    /**
     * Starts false and is set true only by the refresh listener in applyVideoAdSetting.
     * shouldProcessRequest reads it with !!, so it must not be set to null.
     */
    private var shouldAllowRefresh: Boolean? = false
    private var adMarkup: String? = null
    private var vmaxAdViewportHelper: VmaxAdViewportHelper? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var context: Context? = null
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var vmaxVideoAdHelper: VmaxAdHelper? = null
    private var adContainer: ViewGroup? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    /**
     * Stays -1 until setOutStreamVideoAdElementCustomLayout is called. render() passes this field
     * to show() rather than its own adLayoutId parameter.
     */
    private var outstreamVideoAdLayout: Int = -1

    companion object {
        @JvmStatic
        fun getSignatures(): Array<String> {
            return arrayOf("iab.outstreamvideo")
        }

        @JvmStatic
        val isInterstitial: Boolean
            get() = false
    }


    /**
     * These settings are built only inside prepare(), so setMediaAdEventListener must be called
     * before prepare() for the listener to reach the helper. Playback does not start immediately;
     * it waits for entersFirstTimeInViewport.
     */
    private fun applyVideoAdSetting(): VmaxVideoAdSettings {
        return VmaxVideoAdSettings.Builder().enableReplay()
                .muteWhenStart()
                .disableImmediateVideoStart()
                .setmediaEventListener(mediaAdEventListener)
                .setVmaxVideoRefreshListener(object : VmaxVideoAd.VmaxVideoRefreshListener {
                    // The log says this fires once the video completes, which is what opens the
                    // refresh gate read by shouldProcessRequest.
                    override fun enableRefresh() {
                        VmaxLogger.showDebugLog("Video is completed once. Ad can be refreshed if its enabled")
                        shouldAllowRefresh = true
                    }
                }).build()
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: close()")
        // Observation stops before the helper closes, so viewport callbacks do not pause or resume
        // a closed helper.
        vmaxAdViewportHelper?.stopObservation()
        vmaxVideoAdHelper?.close()
    }

    /**
     * Render success is reported here on the first viewport entry, not in onRendered. The cast
     * assumes the helper is a VmaxOutstreamVideoHelper.
     */
    override fun entersFirstTimeInViewport() {
        vmaxAdListener?.onRenderSuccess(this)
        vmaxVideoAdHelper?.run {
            (this as VmaxOutstreamVideoHelper).startVideoIfNotStarted()
        }
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return vmaxAdInfo
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun handleAdClick() {

    }

    override fun onClicked() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: onClicked()")
        vmaxAdListener?.onClicked(this)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this)
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: onPrepareFailed()")
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: onRenderFailed()")
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: onRendered()")
        vmaxAdViewportHelper?.run {
            // adContainer is assigned in render() before show(), so it is set by the time the
            // helper reports rendering, unless render() was given null.
            startObservation(adContainer!!)
        }
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: pause()")
        vmaxAdViewportHelper?.stopObservation()
        vmaxVideoAdHelper?.pause()
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        this.adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        vmaxAdViewportHelper = VmaxAdViewportHelper(this)
        // The cast on the next line throws if the factory returns null or a helper of another
        // type.
        vmaxVideoAdHelper = VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.OUTSTREAM_VIDEO)
        (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).setVideoAdSettings(applyVideoAdSetting())
        // The settings and asset listener are attached before prepare() so that the helper's
        // onPrepared or onPrepareFailed callbacks reach this object.
        vmaxVideoAdHelper?.run {
            setVmaxAdAssetListener(this@VmaxAdBillboardVideo)
        }

        vmaxVideoAdHelper?.run {
            prepare(context, adMarkup)
        }
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        vmaxVideoAdHelper?.run {
            show(adContainer, outstreamVideoAdLayout)
        }
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdBillboardVideo :: resume()")
        vmaxAdViewportHelper?.run {
            // This throws if resume() is called before render() has stored a non-null container.
            startObservation(adContainer!!)
        }
        vmaxVideoAdHelper?.resume()
    }

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        mediaAdEventListener = listener
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
        this.outstreamVideoAdLayout = outstreamVideoAdLayout
    }

    override fun shouldProcessRequest(): Boolean {
        // This stays false until the video has completed once, so refresh requests are refused
        // before then.
        return shouldAllowRefresh!!
    }

    /**
     * After the first entry, each return to the viewport resumes playback and reports onAdResumed.
     * viewExitedViewport mirrors this with a pause.
     */
    override fun viewEntereredViewport() {
        vmaxAdListener?.onAdResumed(this)
        vmaxVideoAdHelper?.resume()
    }

    override fun viewExitedViewport() {
        vmaxAdListener?.onAdPaused(this)
        vmaxVideoAdHelper?.pause()
    }
}
