/*
 * Adapts a Unity Ads banner to the Vmax ad interfaces. prepare stores the request, parses the ad
 * markup JSON into network parameters and, when that gives a value, initializes Unity Ads. On
 * completion a BannerView is built for the configured placement and loaded, and the nested
 * BannerListener passes load, click and failure events to the Vmax listener. render places that
 * view in the container and starts viewport observation, whose callbacks report render success,
 * resume and pause. pause, resume and close stop or restart that observation, and close also
 * destroys the view.
 */
package com.dorvero.unityhelper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAd.RequestedOrientation
import com.dorvero.ng.interfaces.VmaxAd.VmaxAdListener
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.unityhelper.model.VmaxAdNetwork

class VmaxAdUnityBanner : VmaxAd, VmaxRefreshableAd, VmaxViewportListener {
    private var context: Context? = null
    private var listener: VmaxAdListener? = null
    /**
     * Set by BannerListener on the first failed load so that later failed-load callbacks are
     * ignored; the parse and initialization failure paths neither check nor set it.
     */
    private var failureReported: Boolean = false
    private var adInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    private var container: ViewGroup? = null
    private var viewportHelper: VmaxAdViewportHelper? = null
    private var adNetwork: VmaxAdNetwork? = null
    private var bannerView: BannerView? = null

    /**
     * Passed as the test flag to UnityAds.initialize; nothing in this class assigns it, so it
     * stays false.
     */
    private var testMode = false

    override fun handleAdClick() {
        //Not Required
    }

    override fun onOrientationChanged(requestedOrientation: RequestedOrientation) {
        //Not Required
    }

    /**
     * Render success is reported from this viewport callback, not from render itself.
     */
    override fun entersFirstTimeInViewport() {
        listener?.onRenderSuccess(this)
    }

    override fun getAdMarkup(): String? {
        return adMarkup
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return adInfo
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdUnityBanner :: pause()")
        viewportHelper?.stopObservation()
    }

    override fun prepare(
        context: Context?,
        vmaxAdInfo: VmaxAdInfo,
        vmaxAdListener: VmaxAdListener?
    ) {
        this.context = context
        this.adInfo = vmaxAdInfo
        this.adMarkup = vmaxAdInfo.adMarkup
        // The listener is stored before parseNetworkParams runs because a parse failure reports
        // onLoadFailure through it.
        this.listener = vmaxAdListener
        // The helper receives this object as its VmaxViewportListener, so its callbacks arrive at
        // the viewport methods in this class.
        this.viewportHelper = VmaxAdViewportHelper(this)
        parseNetworkParams()
        // adNetwork stays null when parsing threw, and that case was already reported as error
        // 6003, so initialization is skipped.
        if (adNetwork != null) {
            initUnityAds()
        }
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.container = adContainer
        // Requires a non-null container; any existing child views are removed so the banner fills
        // it alone.
        adContainer!!.removeAllViews()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // bannerView is assigned only inside the Unity Ads initialization callback, so it holds a
        // view only after initialization has completed.
        adContainer.addView(bannerView, params)
        VmaxLogger.showDebugLog("VmaxAdUnityBanner :: onAdImpression()")
        viewportHelper?.startObservation(adContainer)
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdUnityBanner :: resume()")
        // container is set only by render, so resume requires render to have run first.
        viewportHelper?.startObservation(container!!)
    }

    override fun shouldProcessRequest(): Boolean {
        return true
    }

    override fun viewEntereredViewport() {
        listener?.onAdResumed(this)
    }

    override fun viewExitedViewport() {
        listener?.onAdPaused(this)
    }

    private fun parseNetworkParams() {
        try {
            // KotlinJsonAdapterFactory lets Moshi fill the Kotlin VmaxAdNetwork class by
            // reflection; the builder is rebuilt on each call.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val unityAdsNetworkJsonAdapter = moshi.adapter(VmaxAdNetwork::class.java)
            adNetwork = unityAdsNetworkJsonAdapter.fromJson(adMarkup)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            val error = VmaxMediationError(6003, "Error in requesting unity ad")
            listener?.onLoadFailure(this, error)
        }
    }

    private fun initUnityAds() {
        // The result arrives through the listener, and the banner is created and loaded only
        // inside the completion callback, using the gameid from the parsed params.
        UnityAds.initialize(context, adNetwork?.adnetwork_params?.gameid, testMode, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                VmaxLogger.showDebugLog("VmaxAdUnityBanner :: onInitializationComplete() :: $testMode")
                // BannerView needs an Activity, so any other context is reported as error 6002 and
                // nothing is loaded.
                if (context is Activity) {
                    bannerView = BannerView(context as Activity, adNetwork?.adnetwork_params?.placementid, parseBannerSize())
                    bannerView!!.setListener(BannerListener(this@VmaxAdUnityBanner))
                    bannerView!!.load()
                } else {
                    val error = VmaxMediationError(6002, "Activity context is required to request Unity ad")
                    listener?.onLoadFailure(this@VmaxAdUnityBanner, error)
                }
            }

            // The second parameter carries the failure message, which becomes the text of error
            // 6002.
            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, dmChatFragment: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityBanner :: Initialization Failed : $dmChatFragment")
                val error = VmaxMediationError(6002, dmChatFragment)
                listener?.onLoadFailure(this@VmaxAdUnityBanner, error)
            }
        })
    }

    /**
     * Uses only the first adsizes entry, read as WIDTHxHEIGHT: "320x50" splits into "320" and "50"
     * and gives UnityBannerSize(320, 50). A missing or empty list returns null, as does any
     * exception, such as "320" with no second part or a side that is not a number.
     */
    private fun parseBannerSize(): UnityBannerSize? {
        try {
            val adnetwork = adNetwork!!.adnetwork_params
            if (adnetwork!!.adsizes != null && adnetwork.adsizes!!.isNotEmpty()) {
                val sizes = adnetwork.adsizes!![0]
                VmaxLogger.showDebugLog("Unity Banner Sizes :: $sizes")
                val dem = sizes.split("x")
                return UnityBannerSize(dem[0].toInt(), dem[1].toInt())
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Missing params mean no trackers are fired, and every exception is swallowed so a tracker
     * failure cannot stop onBannerClick from reporting onClicked afterwards.
     */
    fun fireClickTrackers() {
        try {
            if (adNetwork == null || adNetwork!!.adnetwork_params == null) {
                return
            }
            val clickTrackers = adNetwork!!.adnetwork_params!!.clickUrl
            for (url in clickTrackers) {
                VmaxLogger.showDebugLog("Click Url : $url")
                NetworkUtil.hitUrl(url)
            }
        } catch (e: Exception) {
            //Consume exception
        }
    }

    /**
     * Nested so it can read and write the banner's private listener and failureReported fields;
     * initUnityAds attaches one instance to each BannerView it creates.
     */
    internal class BannerListener(private val banner: VmaxAdUnityBanner) : BannerView.IListener {
        override fun onBannerLoaded(bannerView: BannerView?) {
            VmaxLogger.showDebugLog("VmaxAdUnityBanner :: onAdLoaded()")
            banner.listener?.onLoadSuccess(banner)
        }

        override fun onBannerClick(bannerView: BannerView?) {
            VmaxLogger.showDebugLog("VmaxAdUnityBanner :: onAdClicked()")
            banner.fireClickTrackers()
            banner.listener?.onClicked(banner)
        }

        override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {
            if (banner.failureReported) {
                return
            }
            banner.failureReported = true
            VmaxLogger.showDebugLog("VmaxAdUnityBanner :: onAdFailedToLoad() : ${errorInfo!!.errorCode} - ${errorInfo.errorMessage}")
            // NO_FILL maps to 6000, WEBVIEW_ERROR to 6004 and any other code to 6003; a null
            // message is replaced with default text such as "Unity ads No fill".
            when (errorInfo.errorCode) {
                BannerErrorCode.NO_FILL ->
                {
                    val errorMessage = errorInfo.errorMessage
                    val error = VmaxMediationError(6000, if (errorMessage != null) errorMessage else "Unity ads No fill")
                     banner.listener?.onLoadFailure(banner,error)
                }

                BannerErrorCode.WEBVIEW_ERROR -> {
                    val errorMessage1 = errorInfo.errorMessage
                    val error = VmaxMediationError(6004, if (errorMessage1 != null) errorMessage1 else "Internal error")
                    banner.listener?.onLoadFailure(banner,error)
                }
                else -> {
                    val errorMessage1 = errorInfo.errorMessage
                    val error = VmaxMediationError(6003, if (errorMessage1 != null) errorMessage1 else "Unknown error")
                    banner.listener?.onLoadFailure(banner,error)
                }
            }
        }

        override fun onBannerLeftApplication(bannerView: BannerView?) {
            //No Required
        }
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdUnityBanner :: close()")
        viewportHelper?.stopObservation()
        // bannerView may be absent if none was created. The view is destroyed before it is detached
        // and before the listener hears of the close.
        bannerView?.destroy()
        container?.removeView(bannerView)
        listener?.onClose(this)
    }

    companion object {
        @JvmStatic
        val signatures: Array<String>
            get() {
                // Builds a new one-element array on each access; @JvmStatic exposes it to Java
                // callers as a static getter.
                return arrayOf("nw.unitybanner")
            }
    }
}
