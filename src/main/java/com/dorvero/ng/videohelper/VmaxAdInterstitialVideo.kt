/*
 * Shows a video ad as a full-screen interstitial: prepare saves the ad info and listener, builds a
 * black full-screen PopupWindow from a layout looked up by name, and asks an outstream video
 * helper from VmaxAdHelperFactory to prepare the markup. render opens the popup, finds the player
 * container inside it by tag and lets the helper play into it, ignoring the container and layout
 * id passed in. Helper callbacks are logged and forwarded to the VmaxAdListener, and onClosed also
 * dismisses the popup. prepare must run before render, since the popup and helper only exist after
 * it.
 */
package com.dorvero.ng.videohelper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxOutstreamVideoHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

internal class VmaxAdInterstitialVideo : VmaxAd, VmaxAdHelperListener,
        VmaxVideoAd {

    private var context: Context? = null
    private var adMarkup: String? = null
    private var vmaxAdInfo: VmaxAdInfo? = null

    // helper related
    private var vmaxVideoAdHelper: VmaxAdHelper? = null

    // popup window related
    private var popupView: RelativeLayout? = null
    private var popupWindow: PopupWindow? = null
    private var videoAdContainer: RelativeLayout? = null
    private var skipAdText: TextView? = null
    /**
     * Stays -1 until setOutStreamVideoAdElementCustomLayout supplies a value; render passes it to
     * the helper as is.
     */
    private var outstreamVideoAdLayout = -1
    private var skipDelay: Long = 0

    // ad listeners
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null

    /**
     * Marks the ad as interstitial and carries only the media listener, read at call time, so
     * setMediaAdEventListener must be called before prepare.
     */
    private fun applyVideoAdSetting(): VmaxVideoAdSettings {
        return VmaxVideoAdSettings.Builder()
                .setmediaEventListener(mediaAdEventListener)
                .isInterstitialAd()
                .build()
    }

    private fun initPopupWindow() {
        popupWindow = PopupWindow(context)

        // Needs a non-null context; the !! uses below throw if prepare received null.
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is resolved by name at runtime; if no resource has that name, getIdentifier
        // returns 0 and inflating it fails.
        popupView = layoutInflater.inflate(context!!.resources.getIdentifier("vmax_layout_video_interstitial",
                "layout",
                context!!.packageName),
                null) as RelativeLayout
        popupWindow!!.contentView = popupView
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.isOutsideTouchable = false
        // Focusable so the popup receives key input while it is shown.
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }

    private fun showPopupWindow() {
        // Centred over the popup's own view with no offset; throws if initPopupWindow has not run.
        popupWindow!!.showAtLocation(popupView, Gravity.CENTER, 0, 0)
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo,
                         vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener

        initPopupWindow()

        // The cast below needs the factory to return a VmaxOutstreamVideoHelper for
        // OUTSTREAM_VIDEO.
        vmaxVideoAdHelper = VmaxAdHelperFactory.getAdHelper(
                VmaxAdHelper.VmaxAdHelperType.OUTSTREAM_VIDEO)
        (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).setVideoAdSettings(applyVideoAdSetting())
        vmaxVideoAdHelper?.setVmaxAdAssetListener(this)
        vmaxVideoAdHelper?.prepare(context, adMarkup)
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        // The popup is shown first so its layout is attached before the helper renders into the
        // container.
        showPopupWindow()
        // If the inflated layout has no view with this tag, the helper receives a null container.
        videoAdContainer = popupView?.findViewWithTag("VideoAdPlayerContainer")
        vmaxVideoAdHelper?.show(videoAdContainer, outstreamVideoAdLayout)
    }


    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        mediaAdEventListener = listener
    }


    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: pause()")
        vmaxVideoAdHelper?.pause()
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: resume()")
        vmaxVideoAdHelper?.resume()
    }

    override fun close() {
        vmaxVideoAdHelper?.close()
    }

    override fun handleAdClick() {
        // nothing to do here
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: onRendered()")
        vmaxAdListener?.onRenderSuccess(this)
    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: onPrepareFailed()")
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: onRenderFailed()")
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        // not required
    }


    /**
     * The app listener hears about the close before the popup is dismissed; the null check covers
     * a close reported before prepare built the window.
     */
    override fun onClosed() {
        vmaxAdListener?.onClose(this)
        if (null != popupWindow) popupWindow!!.dismiss()
    }

    override fun onClicked() {
        VmaxLogger.showDebugLog("VmaxAdInterstitialVideo :: onClicked()")
        vmaxAdListener?.onClicked(this)
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    /**
     * Returns the ad info exactly as prepare stored it, or null before prepare.
     */
    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return vmaxAdInfo
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
        this.outstreamVideoAdLayout = outstreamVideoAdLayout
    }


    companion object {

        /**
         * Callable from Java as a static method; a new one-element array is built on each call.
         */
        @JvmStatic
        fun getSignatures(): Array<String> {
            return arrayOf("iab.videointerstitial")
        }
    }
}
