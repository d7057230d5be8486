/*
 * Shows a native ad full-screen inside a PopupWindow. prepare creates a VmaxNativeAdHelper with
 * this object as its asset listener and hands it the markup; the helper's callbacks are passed on
 * to the VmaxAd.VmaxAdListener. render ignores the container it is given. Instead it inflates a
 * layout found by name in the app's resources, shows that layout in a popup, and asks the helper
 * to show the ad inside it with interstitial settings. prepare must run first, since render relies
 * on the context and helper stored there. onClosed dismisses the popup.
 */
package com.dorvero.ngnativeiabhelper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxNativeAd
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ngnativeiabhelper.internal.VmaxNativeAdHelper
import com.dorvero.ngnativeiabhelper.internal.VmaxNativeAdSettings

class VmaxAdNativeInterstitial : VmaxAd, VmaxVideoAd, VmaxNativeAd, VmaxAdHelperListener {
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var vmaxNativeAdHelper: VmaxNativeAdHelper? = null
    /**
     * Created again on every render; onClosed dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    private var popupView: RelativeLayout? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    /**
     * Stays -1 unless setVideoAdElementCustomLayout is called.
     */
    private var customVideoLayoutId = -1
    private var context: Context? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null

    override fun getVmaxEventTracker(): VmaxEventTracker? = null

    override fun getVmaxAdInfo(): VmaxAdInfo? = vmaxAdInfo

    override fun getAdMarkup(): String? = adMarkup

    /*********
     * VMax
     */
    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdNative :: close()")
        // Only closes the helper; the popup is dismissed later, in onClosed.
        vmaxNativeAdHelper?.close()
    }

    override fun handleAdClick() {}

    override fun onClicked() {
        vmaxAdListener?.onClicked(this)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this)
        // The listener is notified first, then the popup is removed from the screen.
        popupWindow?.dismiss()
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        // Orientation requests are passed to the helper.
        vmaxNativeAdHelper?.onOrientationChanged(requestedOrientation)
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
        // There is no viewport tracking here, so render success is reported as soon as the helper
        // renders.
        vmaxAdListener?.onRenderSuccess(this)
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdNative :: pause()")
        vmaxNativeAdHelper?.pause()
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        vmaxNativeAdHelper = VmaxNativeAdHelper()
        vmaxNativeAdHelper?.setMediaAdEventListener(mediaAdEventListener)
        vmaxNativeAdHelper?.setVmaxAdAssetListener(this)
        // The outcome arrives through onPrepared or onPrepareFailed.
        vmaxNativeAdHelper?.prepare(this.context, adMarkup)
    }

    /**
     * adContainer is unused; the ad is placed in popupView instead.
     */
    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        vmaxNativeAdHelper?.setCustomVideoLayout(customVideoLayoutId)
        // The popup must be built and shown first, so that popupView exists when the helper's show
        // receives it.
        initPopupWindow()
        showPopupWindow()
        vmaxNativeAdHelper?.setNativeAdSettings(applyNativeAdSettings())
        vmaxNativeAdHelper?.show(popupView, adLayoutId)
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdNative :: resume()")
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

    /***********
     * Private
     */
    private fun applyNativeAdSettings(): VmaxNativeAdSettings {
        // Only marks the ad as interstitial; no refresh listener is attached.
        return VmaxNativeAdSettings.Builder().isInterstitialAd().build()
    }

    private fun initPopupWindow() {
        popupWindow = PopupWindow(context)
        // context must be non-null here, otherwise the cast and the !! below throw.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is looked up by name at runtime. The host app must contain a layout with this
        // name whose root is a RelativeLayout, or inflate or the cast fails.
        popupView = inflater.inflate(context!!.resources.getIdentifier(
            "layout_native_interstitial",
            "layout",
            context!!.packageName
        ), null) as RelativeLayout
        popupWindow!!.setContentView(popupView)
        // MATCH_PARENT in both dimensions makes the popup fill the window.
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.isOutsideTouchable = false
        // Focusable lets the popup take key input, including back, while outside touches are not
        // allowed to dismiss it.
        popupWindow!!.isFocusable = true

        // Paints a solid black background behind the ad content.
        val cd = ColorDrawable(Color.BLACK)
        popupWindow!!.setBackgroundDrawable(cd)
    }

    private fun showPopupWindow() {
        // Anchors to the activity's decor view when the context is an Activity; otherwise it falls
        // back to popupView.
        val anchor = (context as? Activity)?.window?.decorView ?: popupView
        // Centred with zero offsets, so the full-size popup covers the anchor's window.
        popupWindow!!.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    companion object {
        /**
         * Lets Java callers read the getter statically; each call returns a new one-element array.
         */
        @JvmStatic
        val signatures: Array<String>
            get() = arrayOf("iab.nativeinterstitial")
    }
}
