/*
 * Wraps an instream video ad around a helper obtained from VmaxAdHelperFactory: prepare stores the
 * ad info and listener, configures the helper and starts its preparation, and the playback calls
 * (render, pause, resume, close, click, orientation) are passed straight on to that helper. The
 * helper reports back through the VmaxAdHelperListener callbacks, which are forwarded to the
 * VmaxAdListener and, for prepare failure, render and close, also to the shared
 * VmaxCompanionHandler. Companion ads found by the helper arrive through onCompanionReceived and
 * go to the same handler along with the stored context. The listener setters must run before
 * prepare for their listeners to reach the helper.
 */
package com.dorvero.ng.videohelper

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.core.VmaxAdBreakConfiguration
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdBreak
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxEndCard
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionHandler
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxInstreamVideoAdHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

class VmaxAdInstreamVideo : VmaxAd, VmaxAdHelperListener, VmaxVideoAd,
        VmaxCompanionReceivedListener, VmaxAdBreak, VmaxEndCard {

    private var context: Context? = null
    private var adMarkup: String? = null
    private var vmaxAdInfo: VmaxAdInfo? = null

    // helper related
    private var vmaxVideoAdHelper: VmaxAdHelper? = null

    // ad listeners
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    private var endCardListener: VmaxEndCard.VmaxEndCardListener? = null

    //ad break
    private var adBreakEventListener: VmaxAdBreak.VmaxAdBreakEventListener? = null
    private var adBreakConfiguration: VmaxAdBreakConfiguration? = null


    /**
     * Reads the media and end-card listener fields at call time; prepare is the only caller, so
     * listeners set after prepare never reach the helper.
     */
    private fun applyVideoAdSetting(): VmaxVideoAdSettings {
        return VmaxVideoAdSettings.Builder()
                .setmediaEventListener(mediaAdEventListener)
                .setEndCardListener(endCardListener)
                .build()
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo,
                         vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        // The result is cast to VmaxInstreamVideoAdHelper below, so the factory must return that
        // type for INSTREAM_VIDEO or a ClassCastException is thrown.
        vmaxVideoAdHelper = VmaxAdHelperFactory.getAdHelper(
                VmaxAdHelper.VmaxAdHelperType.INSTREAM_VIDEO)

        // The companion handler is notified before the helper starts; if getInstance yields null
        // the call is simply skipped.
        VmaxCompanionHandler.getInstance()?.onMasterRequested()

        (vmaxVideoAdHelper as VmaxInstreamVideoAdHelper).setVideoAdSettings(applyVideoAdSetting())
        (vmaxVideoAdHelper as VmaxInstreamVideoAdHelper).setCompanionReceivedListener(this)
        // Registering this object before calling prepare lets callbacks raised during preparation
        // reach it.
        vmaxVideoAdHelper?.setVmaxAdAssetListener(this)
        vmaxVideoAdHelper?.prepare(context, adMarkup)
    }

    override fun setVmaxAdBreakEventListener(adBreakEventListener: VmaxAdBreak.VmaxAdBreakEventListener) {
        this.adBreakEventListener = adBreakEventListener
    }

    override fun setVmaxBreakConfiguration(adBreakConfiguration: VmaxAdBreakConfiguration) {
        this.adBreakConfiguration = adBreakConfiguration
    }

    /**
     * adLayout is handed to the helper unchanged; before prepare the helper is null and nothing
     * happens.
     */
    override fun render(adContainer: ViewGroup?, adLayout: Int) {
        vmaxVideoAdHelper?.show(adContainer, adLayout)
    }

    override fun setEndCardListener(endCardListener: VmaxEndCard.VmaxEndCardListener?) {
        this.endCardListener = endCardListener
    }

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = listener
    }


    override fun pause() {
        vmaxVideoAdHelper?.pause()
    }

    override fun resume() {
        vmaxVideoAdHelper?.resume()
    }

    override fun close() {
        vmaxVideoAdHelper?.close()
    }

    override fun handleAdClick() {
        vmaxVideoAdHelper?.handleAdClick()
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onSuccess()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onRendered() {
        VmaxCompanionHandler.getInstance()?.onMasterRendered(this)
        vmaxAdListener?.onRenderSuccess(this)
    }

    /**
     * The app listener hears about the load failure first, then the companion handler is told the
     * master ad failed.
     */
    override fun onPrepareFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onLoadFailure(this, errorObj)
        VmaxCompanionHandler.getInstance()?.onMasterFailure(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        vmaxVideoAdHelper?.onOrientationChanged(requestedOrientation)
    }

    override fun onCompanionReceived(companionList: List<com.dorvero.ng.vasthelper.model.Companion?>?) {
        // A null or empty list is dropped, so the companion handler only receives lists with at
        // least one entry, together with the context saved in prepare.
        if (companionList != null && companionList.isNotEmpty()) {
            VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onCompanionsReceived()"
                    + " companion list size - " + companionList.size)
            // send it to companion handler
            VmaxCompanionHandler.getInstance()?.onMasterResponseReceived(context, this,
                    companionList)
        }
    }

    /**
     * The companion handler is told about the close before the app listener.
     */
    override fun onClosed() {
        // notify to companion handler
        VmaxCompanionHandler.getInstance()?.onMasterClosed(this)
        vmaxAdListener?.onClose(this)
    }

    override fun onClicked() {
        vmaxAdListener?.onClicked(this)
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    /**
     * Returns null until prepare has stored both the ad info and the helper; after that it returns
     * the helper's populateAdditionalMeta result rather than the stored object.
     */
    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return if (vmaxAdInfo != null && vmaxVideoAdHelper != null)
            vmaxVideoAdHelper!!.populateAdditionalMeta(vmaxAdInfo!!)
        else
            null
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
        // not used
    }

    /**
     * Two instances count as equal when they are of the same class and their hashCode values
     * match, so equality follows the fields hashed below.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as VmaxAdInstreamVideo

        return if (hashCode() != that.hashCode()) false else true

    }

    /**
     * Combines the fields with the usual 17 and 31 multipliers, using 0 for each null, so a fresh
     * instance with all eight fields null yields 17 multiplied by 31 eight times in Int
     * arithmetic; vmaxAdInfo is not included.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (context?.hashCode() ?: 0)
        result = 31 * result + (vmaxAdListener?.hashCode() ?: 0)
        result = 31 * result + (adMarkup?.hashCode() ?: 0)
        result = 31 * result + (vmaxVideoAdHelper?.hashCode() ?: 0)
        result = 31 * result + (mediaAdEventListener?.hashCode() ?: 0)
        result = 31 * result + (endCardListener?.hashCode() ?: 0)
        result = 31 * result + (adBreakEventListener?.hashCode() ?: 0)
        result = 31 * result + (adBreakConfiguration?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * Callable from Java as a static method; a new one-element array is built on each call.
         */
        @JvmStatic
        fun getSignatures(): Array<String> {
            return arrayOf("iab.instreamvideo")
        }
    }

}
