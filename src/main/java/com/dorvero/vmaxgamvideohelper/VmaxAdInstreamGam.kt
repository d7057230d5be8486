/*
 * Wraps a VmaxAdHelperGam helper so that it can be used through the VmaxAd and VmaxVideoAd
 * interfaces. prepare stores the ad info and its markup, creates the helper, registers this object
 * as the helper's listener and starts the helper's own prepare. The helper's callbacks come back
 * through the VmaxAdHelperListener methods, which pass them on to the VmaxAdListener with this
 * object as the ad. Calls to render, pause, resume and close are handed to the helper and do
 * nothing before prepare has run. setMediaAdEventListener must be called before prepare to reach
 * the helper.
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

class VmaxAdInstreamGam : VmaxAd, VmaxAdHelperListener, VmaxVideoAd {

    private var vmaxGamHelper: VmaxAdHelper? = null
    private var adMarkup: String? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    /**
     * Stored by prepare but not read anywhere in this class.
     */
    private var context: Context? = null
    private var tracker: VmaxEventTracker? = null


    override fun getAdMarkup(): String? = adMarkup

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return vmaxAdInfo
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return tracker
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        // getAdMarkup returns null until prepare has copied the markup from the ad info.
        adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        // Each prepare creates a new helper, so later calls to render, pause, resume and close
        // reach only the newest one.
        vmaxGamHelper = VmaxAdHelperGam()
        vmaxGamHelper!!.setVmaxAdAssetListener(this)
        (vmaxGamHelper as VmaxAdHelperGam).setMediaAdEventListener(mediaAdEventListener)
        vmaxGamHelper!!.prepare(context, adMarkup)
    }

    override fun render(adContainer: ViewGroup?, adLayout: Int) {
        vmaxGamHelper?.show(adContainer, -1);//adLayout is ignored; -1 is always passed
    }


    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {

    }

    override fun pause() {
        vmaxGamHelper?.pause();
    }

    override fun resume() {
        vmaxGamHelper?.resume();
    }

    override fun close() {
        vmaxGamHelper?.close();
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }


    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onPrepared()")
        // With no listener, the load result is dropped without notice. The other callbacks below
        // behave the same way.
        if (vmaxAdListener != null)
            vmaxAdListener!!.onLoadSuccess(this)
    }

    /**
     * The listener gets errorObj as the failure details.
     */
    override fun onPrepareFailed(errorObj: VmaxError?) {
        if (vmaxAdListener != null)
            vmaxAdListener!!.onLoadFailure(this, errorObj)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdInstreamVideo :: onRendered()")
        if (vmaxAdListener != null) vmaxAdListener!!.onRenderSuccess(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        if (vmaxAdListener != null) vmaxAdListener!!.onRenderFailure(this, errorObj)
    }

    override fun onClicked() {
        if (vmaxAdListener != null) vmaxAdListener!!.onClicked(this)
    }

    override fun handleAdClick() {
    }

    override fun onClosed() {
        if (vmaxAdListener != null) vmaxAdListener!!.onClose(this)
    }

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        // Stores the listener only, so it takes effect only if this is called before prepare.
        mediaAdEventListener = listener
    }
}
