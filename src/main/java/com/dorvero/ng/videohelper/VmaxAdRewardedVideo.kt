/*
 * Adapts an outstream video helper into a rewarded video ad that plays in its own activity.
 * prepare stores the ad info and listener, gets an outstream helper from the factory, configures
 * it as an interstitial rewarded ad, registers this object for its callbacks and starts
 * preparation. The helper's callbacks are passed on to the ad listener. render hands the prepared
 * helper, the custom layout and a back-press hook to the shared VmaxRewardedVideo instance, then
 * starts VmaxRewardedVideoActivity. The media listener must be set before prepare. render and the
 * render and close callbacks need the context that prepare stored.
 */
package com.dorvero.ng.videohelper

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAd.RequestedOrientation
import com.dorvero.ng.interfaces.VmaxAd.VmaxAdListener
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.rewardedvideo.VmaxRewardedVideo
import com.dorvero.ng.videohelper.rewardedvideo.VmaxRewardedVideoActivity
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxOutstreamVideoHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

class VmaxAdRewardedVideo : VmaxAd, VmaxAdHelperListener, VmaxVideoAd {
    private var context: Context? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    private var vmaxAdListener: VmaxAdListener? = null
    private var vmaxVideoAdHelper: VmaxAdHelper? = null
    override fun getVmaxEventTracker(): VmaxEventTracker? = null

    /**
     * Stays -1 until setOutStreamVideoAdElementCustomLayout is called, and render passes it to the
     * shared rewarded video as it is.
     */
    private var outstreamVideoAdLayout = -1
    /**
     * Read only when prepare builds the video settings, so setting it after prepare does not reach
     * the current helper.
     */
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null

    companion object {
        @JvmStatic
        fun getSignatures(): Array<String> {
            // A new one-element array is returned on each call.
            return arrayOf("iab.rewardedvideo")
        }
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAdListener?) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        this.adMarkup = vmaxAdInfo.adMarkup
        this.vmaxAdListener = vmaxAdListener
        vmaxVideoAdHelper = VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.OUTSTREAM_VIDEO)
        (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).setVideoAdSettings(applyVideoAdSetting())
        // Registered before prepare so that onPrepared or onPrepareFailed reaches this object.
        vmaxVideoAdHelper?.setVmaxAdAssetListener(this)
        vmaxVideoAdHelper?.prepare(context, adMarkup)
    }

    private fun applyVideoAdSetting(): VmaxVideoAdSettings {
        return VmaxVideoAdSettings.Builder().setmediaEventListener(mediaAdEventListener).isInterstitialAd().isRewardedAd().build()
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        // Throws if the shared instance is null. reset runs before the new helper, layout and
        // listener are assigned, so state from a previous ad is cleared first.
        val rewardedVideoAd: VmaxRewardedVideo = VmaxRewardedVideo.instance!!
        rewardedVideoAd.reset()
        rewardedVideoAd.vmaxVideoAdHelper = vmaxVideoAdHelper
        rewardedVideoAd.outstreamVideoLayout = outstreamVideoAdLayout
        // A back press reports onClose directly and sends no CloseAd broadcast, unlike onClosed.
        rewardedVideoAd.activityBackPressedListener = object : ActivityBackPressedListener {
            override fun onActivityBackPressed() {
                vmaxAdListener?.onClose(this@VmaxAdRewardedVideo)
            }
        }
        // Throws if prepare was never called or was given a null context.
        context!!.startActivity(Intent(context, VmaxRewardedVideoActivity::class.java))
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
        this.outstreamVideoAdLayout = outstreamVideoAdLayout
    }

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        mediaAdEventListener = listener
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdRewardedVideo :: onPrepared()")
        vmaxAdListener?.onLoadSuccess(this)
    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdRewardedVideo :: onPrepareFailed()")
        vmaxAdListener?.onLoadFailure(this, errorObj)
    }

    override fun onRendered() {
        VmaxLogger.showDebugLog("VmaxAdRewardedVideo :: onRendered()")
        // The StartAd broadcast is sent before the listener hears onRenderSuccess, and onClosed
        // sends CloseAd the same way.
        val intent = Intent("com.dorvero.REWARDED_AD_BROADCAST")
        intent.putExtra("Action_Name", "StartAd")
        context!!.sendBroadcast(intent)
        vmaxAdListener?.onRenderSuccess(this)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        VmaxLogger.showDebugLog("VmaxAdRewardedVideo :: onRenderFailed()")
        vmaxAdListener?.onRenderFailure(this, errorObj)
    }

    override fun onClicked() {
        VmaxLogger.showDebugLog("VmaxAdRewardedVideo :: onClicked()")
        vmaxAdListener?.onClicked(this)
    }

    override fun onOrientationChanged(requestedOrientation: RequestedOrientation) {

    }

    override fun onClosed() {
        val intent = Intent("com.dorvero.REWARDED_AD_BROADCAST")
        intent.putExtra("Action_Name", "CloseAd")
        context!!.sendBroadcast(intent)
        vmaxAdListener?.onClose(this)
    }

    override fun handleAdClick() {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun close() {

    }

    override fun getVmaxAdInfo(): VmaxAdInfo? = vmaxAdInfo

    override fun getAdMarkup(): String? = adMarkup

    interface ActivityBackPressedListener {
        fun onActivityBackPressed()
    }
}
