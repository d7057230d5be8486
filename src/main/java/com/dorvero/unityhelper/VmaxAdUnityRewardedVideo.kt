/*
 * Adapts a Unity Ads rewarded video to the Vmax mediation interfaces. prepare stores the context,
 * ad info and listener, then parses the ad markup JSON into VmaxAdNetwork with Moshi. If parsing
 * gives a network, it initializes Unity Ads with its game id and, once that completes with an
 * Activity context, loads its placement id. render later shows that placement and turns Unity's
 * show callbacks into render, click and close events on adListener and skip or complete events on
 * mediaAdEventListener. Load problems are reported through onLoadFailure with codes 6002 or 6003,
 * and show failures through onRenderFailure with 6004.
 */
package com.dorvero.unityhelper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.unityhelper.model.AdnetworkParams
import com.dorvero.unityhelper.model.VmaxAdNetwork

class VmaxAdUnityRewardedVideo : VmaxAd, VmaxVideoAd {

    companion object {
        /**
         * Static for Java callers; the returned array holds exactly one signature string.
         */
        @JvmStatic
        fun getSignatures(): Array<String> {
            return arrayOf("nw.unityrewardedvideo")
        }
    }

    private var adMarkup: String? = null
    /**
     * Stays null until parsing succeeds; supplies the game id, placement id and click URLs read
     * below.
     */
    private var adNetwork: VmaxAdNetwork? = null
    var adListener: VmaxAd.VmaxAdListener? = null
    private var adInfo: VmaxAdInfo? = null
    private var adContext: Context? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    /**
     * Never reassigned in this class, so Unity is always initialized with false here.
     */
    private var testMode = false

    // Set once the first load failure has been reported
    var loadFailed = false

    /**
     * The listener is stored before parsing because a parse error is reported through it at once.
     * If parsing leaves adNetwork null, Unity is never initialized.
     */
    override fun prepare(adContext: Context?, adInfo: VmaxAdInfo, listener: VmaxAd.VmaxAdListener?) {
        this.adContext = adContext
        this.adInfo = adInfo
        adMarkup = adInfo.adMarkup
        adListener = listener
        parseAdNetwork()
        if (adNetwork != null) {
            initUnityAds()
        }
    }

    /**
     * Hits each click URL in list order. Any exception is swallowed, so the click callback that
     * follows still runs.
     */
    private fun trackClickUrls() {
        try {
            var adNetworkParams: AdnetworkParams? = null
            if (adNetwork != null) {
                adNetworkParams = adNetwork!!.adnetwork_params
            }
            if (adNetworkParams != null) {
                val clickUrl: List<String> = adNetworkParams.clickUrl
                for (url in clickUrl) {
                    VmaxLogger.showDebugLog("Click Url : $url")
                    NetworkUtil.hitUrl(url)
                }
            }
        } catch (exception: Exception) {
        }

    }

    /**
     * A new Moshi instance with the Kotlin reflection adapter is built on every call. On an
     * exception, adNetwork keeps its earlier value (null after a first failure) and error 6003 is
     * sent.
     */
    private fun parseAdNetwork() {
        try {
            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter: JsonAdapter<VmaxAdNetwork> = moshi.adapter(VmaxAdNetwork::class.java)
            adNetwork = jsonAdapter.fromJson(adMarkup)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            val error = VmaxMediationError(6003, "Error in requesting unity ad")
            if (adListener != null) {
                adListener!!.onLoadFailure(this, error)
            }
        }

    }

    private fun initUnityAds() {
        // The game id is read null-safely, so a missing params object passes null to Unity.
        UnityAds.initialize(adContext, adNetwork?.adnetwork_params?.gameid, testMode, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onInitializationComplete() :: $testMode")
                // Loading is requested only for an Activity context, since render casts adContext
                // to Activity before showing.
                if (adContext is Activity) {
                    // The load outcome is handled by UnityLoadListener, which receives this
                    // adapter instance.
                    UnityAds.load(adNetwork?.adnetwork_params?.placementid, UnityLoadListener(this@VmaxAdUnityRewardedVideo))
                } else {
                    val error = VmaxMediationError(6002, "Activity context is required to request Unity ad")
                    adListener?.onLoadFailure(this@VmaxAdUnityRewardedVideo, error)
                }
            }

            override fun onInitializationFailed(unityAdsInitializationError: UnityAds.UnityAdsInitializationError?, message: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: Initialization Failed : $message")
                // Initialization failure reuses code 6002 but carries Unity's own message.
                val error = VmaxMediationError(6002, message)
                adListener?.onLoadFailure(this@VmaxAdUnityRewardedVideo, error)
            }
        })
    }

    /**
     * This hook and the others below with empty bodies do nothing for this ad type.
     */
    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }

    override fun handleAdClick() {

    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return adInfo
    }

    /**
     * No Vmax event tracker is provided for Unity ads.
     */
    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun close() {
    }

    /**
     * adContainer and adLayoutId are unused; only the stored context and placement id matter.
     */
    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {

        UnityAds.show(adContext as Activity, adNetwork?.adnetwork_params?.placementid, object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onUnityAdsShowFailure()")
                val vmaxError = VmaxMediationError(6004, message)
                adListener?.onRenderFailure(this@VmaxAdUnityRewardedVideo, vmaxError)
            }

            override fun onUnityAdsShowStart(placementId: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onUnityAdsShowStart()")
                // The start of playback, not the load, counts as a successful render.
                adListener?.onRenderSuccess(this@VmaxAdUnityRewardedVideo)
            }

            override fun onUnityAdsShowClick(placementId: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onAdClicked()")
                // Click URLs are hit before the listener hears of the click.
                this@VmaxAdUnityRewardedVideo.trackClickUrls()
                adListener?.onClicked(this@VmaxAdUnityRewardedVideo)
            }

            override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
                VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: onUnityAdsShowComplete()")
                // SKIPPED reports a skip with -1 as its argument, and COMPLETED reports
                // completion. Any other state, including null, is only logged.
                when (state) {
                    UnityAds.UnityAdsShowCompletionState.SKIPPED -> {
                        mediaAdEventListener?.onAdSkipped(-1L)
                    }
                    UnityAds.UnityAdsShowCompletionState.COMPLETED -> {
                        mediaAdEventListener?.onComplete()
                    }
                    else -> VmaxLogger.showDebugLog("VmaxAdUnityRewardedVideo :: on details available")
                }
                // onClose is sent after every completion state, whether skipped, completed or
                // neither.
                adListener?.onClose(this@VmaxAdUnityRewardedVideo)
            }
        })
    }

    /**
     * Read only when a show completes, so it must be set before then to receive skip or complete
     * events.
     */
    override fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = listener
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {
    }

}
