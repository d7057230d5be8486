/*
 * Loads a video ad from an external VAST tag. prepare stores the ad info, parses its markup as
 * JSON into a network description, puts the current time into the tag URL, and fetches that URL
 * with a GET request. On success the response body goes to an instream video helper made by the
 * factory, and this object registers as its listener, so prepared, render, click and close events
 * are forwarded to the caller's ad listener. Render, pause, resume, close, click and orientation
 * calls only delegate to the helper, so they do nothing until a fetch has succeeded.
 */
package com.dorvero.ng.videohelper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.error.VmaxVideoError
import com.dorvero.ng.videohelper.model.VmaxAdNetwork
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxInstreamVideoAdHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

import java.util.HashMap

class VmaxAdExternalVastNetwork : VmaxAd, VmaxVideoAd, VmaxAdHelperListener {
    private var context: Context? = null
    private var vmaxAdInfo: VmaxAdInfo? = null
    private var vmaxAdNetwork: VmaxAdNetwork? = null
    private var vmaxAdListener: VmaxAd.VmaxAdListener? = null
    private var adMarkup: String? = null
    /**
     * Assigned only in the success callback of prepare's request, so it stays null until the tag
     * has been fetched.
     */
    private var vmaxVideoAdHelper: VmaxAdHelper? = null
    private var videoAdSettings: VmaxVideoAdSettings? = null
    /**
     * Read when the helper's settings are built, so it must be set before prepare's request
     * succeeds to reach the helper.
     */
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null


    /**
     * method to parse Ad network param Json received from server
     */
    private fun parseJson() {
        try {
            var moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            var jsonAdapter: JsonAdapter<VmaxAdNetwork> = moshi.adapter(VmaxAdNetwork::class.java)
            // A parse exception is caught below and reported through onLoadFailure with a
            // VmaxVideoError instead of being thrown, and vmaxAdNetwork then keeps its previous
            // value.
            vmaxAdNetwork = jsonAdapter.fromJson(adMarkup)

        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : ${ex.message}")
            // handle Error if any
            var vmaxError =
                VmaxVideoError(6003)
            vmaxAdListener?.onLoadFailure(this, vmaxError)
        }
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

    override fun render(adContainer: ViewGroup?, adLayout: Int) {
        vmaxVideoAdHelper?.show(adContainer, adLayout)
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        vmaxVideoAdHelper?.onOrientationChanged(requestedOrientation)
    }


    companion object {
        @JvmStatic
        val signatures: Array<String>
            get() = arrayOf("nw.vasttag")
    }

    override fun prepare(
        context: Context?,
        vmaxAdInfo: VmaxAdInfo,
        vmaxAdListener: VmaxAd.VmaxAdListener?,
    ) {
        this.context = context
        this.vmaxAdInfo = vmaxAdInfo
        this.vmaxAdListener = vmaxAdListener
        adMarkup = vmaxAdInfo.adMarkup
        // parseJson must run before the block below; if vmaxAdNetwork is still null afterwards, no
        // request is sent.
        parseJson()

        vmaxAdNetwork?.let { vmaxAdNetwork ->
            val adParam = vmaxAdNetwork.adnetwork_params!!
            var adTagUrl: String = adParam.ad_tag_url
            // Every "[ccb]" gets the same millisecond timestamp, so "tag?cb=[ccb]" becomes
            // something like "tag?cb=123456", and each call gives a different URL.
            adTagUrl =
                if (adTagUrl.contains("[ccb]")) adTagUrl.replace(
                    "[ccb]",
                    System.currentTimeMillis().toString()
                ) else adTagUrl
            VmaxLogger.showErrorLog("EVN adTagUrl : $adTagUrl")

            var vmaxHttpClientModel: VmaxHttpClientModel =
                VmaxHttpClientModel(adTagUrl, null, VmaxHttpMethod.GET)
            VmaxHttpClientController(vmaxHttpClientModel,
                object : VmaxHttpClientStatusListener {
                    override fun onSuccess(
                        responseData: String?,
                        responseHeaders: HashMap<String, String?>?,
                    ) {
                        // The helper is created and configured inside the callback, so its
                        // settings hold the media event listener set at response time.
                        vmaxVideoAdHelper =
                            VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.INSTREAM_VIDEO)
                        (vmaxVideoAdHelper as VmaxInstreamVideoAdHelper).setVideoAdSettings(
                            applyVideoAdSetting())
                        // The listener is set before prepare so that the helper's onPrepared or
                        // onPrepareFailed reaches this object, which forwards it to
                        // vmaxAdListener.
                        vmaxVideoAdHelper?.setVmaxAdAssetListener(this@VmaxAdExternalVastNetwork)
                        // Passes the raw body of the VAST tag response, which may be null, to the
                        // helper.
                        vmaxVideoAdHelper?.prepare(context, responseData)
                    }

                    // Unlike onSuccess, this callback switches threads before calling the ad
                    // listener.
                    override fun onFailure(vmaxError: VmaxError?) {
                        // report the failure on the main thread
                        Handler(Looper.getMainLooper()).post {
                            vmaxAdListener?.onLoadFailure(this@VmaxAdExternalVastNetwork,
                                vmaxError)
                        }
                    }
                }).request()
        }
    }

    override fun handleAdClick() {
        vmaxVideoAdHelper?.handleAdClick()
    }

    /**
     * This network supplies no event tracker of its own.
     */
    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    /**
     * Returns null unless both the ad info and the helper exist; otherwise the helper adds its
     * metadata to the stored info through populateAdditionalMeta.
     */
    override fun getVmaxAdInfo(): VmaxAdInfo? {
        vmaxAdInfo?.let {
            vmaxVideoAdHelper?.run {
                return populateAdditionalMeta(it)

            } ?: return null
        } ?: run {
            return null
        }
    }

    override fun onClicked() {
        // Click URLs are fired only when a listener is set, and only after the listener has been
        // told.
        this@VmaxAdExternalVastNetwork.vmaxAdListener?.let {
            it.onClicked(this@VmaxAdExternalVastNetwork)
            this@VmaxAdExternalVastNetwork.fireClickUrl()
        }
    }

    override fun onRendered() {
        vmaxAdListener?.onRenderSuccess(this@VmaxAdExternalVastNetwork)
    }

    override fun onRenderFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onRenderFailure(this@VmaxAdExternalVastNetwork, errorObj)
    }

    override fun onPrepared() {
        VmaxLogger.showDebugLog("VmaxAdExternalVastNetwork :: onSuccess()")
        vmaxAdListener?.onLoadSuccess(this@VmaxAdExternalVastNetwork)
    }

    override fun onPrepareFailed(errorObj: VmaxError?) {
        vmaxAdListener?.onLoadFailure(this@VmaxAdExternalVastNetwork, errorObj)
    }

    override fun onClosed() {
        vmaxAdListener?.onClose(this@VmaxAdExternalVastNetwork)
    }


    /**
     * Instances of this exact class count as equal when their hash codes match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != VmaxAdExternalVastNetwork::class.java) {
            return false
        }
        val hErtbEventTracker = other as VmaxAdExternalVastNetwork
        return hashCode() == hErtbEventTracker.hashCode()
    }

    override fun hashCode(): Int {
        // On a null receiver Kotlin's hashCode gives 0, so with every field unset the result is
        // 527, then 16337, and so on; the ad info and network description are not included.
        var result = 31 * 17 + context.hashCode()
        result = 31 * result + vmaxAdListener.hashCode()
        result = 31 * result + adMarkup.hashCode()
        result = 31 * result + vmaxVideoAdHelper.hashCode()
        result = 31 * result + mediaAdEventListener.hashCode()
        return result
    }

    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = listener
    }

    /**
     * Stores settings on this object; the helper's settings are built separately in
     * applyVideoAdSetting.
     */
    fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings) {
        this.videoAdSettings = videoAdSettings
    }

    /**
     * Method to apply VideoAdSetting Builder
     */
    private fun applyVideoAdSetting(): VmaxVideoAdSettings =
        VmaxVideoAdSettings.Builder().setmediaEventListener(this@VmaxAdExternalVastNetwork.mediaAdEventListener)
            .build()


    /**
     * Hits each URL in adnetwork_params.clickUrl in order; any exception, including a missing
     * params object, ends the loop and is caught and ignored.
     */
    private fun fireClickUrl() {
        try {
            this@VmaxAdExternalVastNetwork.vmaxAdNetwork?.let { vmaxAdNetwork ->
                for (clickUrl in vmaxAdNetwork.adnetwork_params!!.clickUrl) {
                    VmaxLogger.showDebugLog("Click Url : $clickUrl")
                    NetworkUtil.hitUrl(clickUrl)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * This network takes no custom outstream layout, so the value is ignored.
     */
    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {}


}
