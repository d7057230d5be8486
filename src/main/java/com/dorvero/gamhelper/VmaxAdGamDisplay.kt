/*
 * Adapts a Google Ad Manager banner to the VmaxAd interfaces. prepare stores the request data and
 * initializes the Mobile Ads SDK, and only in that callback is the ad markup parsed as JSON into
 * ad network params and the banner loaded. loadAd builds an AdManagerAdView with the parsed ad
 * unit, sizes and custom targeting, and its listener turns SDK load results and clicks into
 * VmaxAdListener calls, with errors mapped to codes 6000 to 6004. render places the view in a
 * container, the first impression starts viewport observation, and the viewport callbacks and
 * pause, resume and close then pause, resume or destroy the view.
 */
package com.dorvero.gamhelper

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.gamhelper.model.VmaxAdNetwork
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

class VmaxAdGamDisplay : VmaxAd, VmaxRefreshableAd, VmaxViewportListener {
    private var context: Context? = null
    private var adInfo: VmaxAdInfo? = null
    private var adMarkup: String? = null
    private var adListener: VmaxAdListener? = null
    private var adView: AdManagerAdView? = null
    private var adNetwork: VmaxAdNetwork? = null
    private var adContainer: ViewGroup? = null
    private var viewportHelper: VmaxAdViewportHelper? = null
    private var keyValueMap: Map<String, String>? = null

    companion object {
        @JvmStatic
        val signatures: Array<String?>
            get() {
                // A new two-element array is built on every read.
                return arrayOf("nw.gambanner", "nw.admobbanner")
            }
    }

    /**
     * Each click URL from the parsed params is hit in order; an exception is swallowed and skips
     * the URLs after it, and nothing is hit when the markup parsed to no params.
     */
    private fun hitClickUrls() {

        try{
            if(adNetwork != null
                && adNetwork!!.adnetwork_params != null
                && adNetwork!!.adnetwork_params!!.clickUrl != null){

                for (s in adNetwork!!.adnetwork_params!!.clickUrl!!) {
                    VmaxLogger.showDebugLog("Click Url : "+s)
                    NetworkUtil.hitUrl(s)
                }
            }
        }catch (e: Exception){
        }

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

    override fun shouldProcessRequest(): Boolean {
        return true
    }

    override fun onOrientationChanged(requestedOrientation: RequestedOrientation) {}
    override fun handleAdClick() {}
    /**
     * Viewport entry and exit drive the listener's resumed and paused events along with the view's
     * own resume and pause.
     */
    override fun viewEntereredViewport() {
        if (adListener != null) adListener!!.onAdResumed(this)
        if (adView != null) adView!!.resume()
    }

    override fun viewExitedViewport() {
        if (adListener != null) adListener!!.onAdPaused(this)

        if (adView != null) adView!!.pause()
    }

    /**
     * Render success is reported on first visibility in the viewport, not when render() adds the
     * view.
     */
    override fun entersFirstTimeInViewport() {
        if (adListener != null) adListener!!.onRenderSuccess(this)
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAdListener?) {
        this.context = context
        adInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        adListener = vmaxAdListener
        viewportHelper = VmaxAdViewportHelper(this)
        keyValueMap = vmaxAdInfo.keyValueMap

        VmaxLogger.showDebugLog("Google Mobile Ads SDK Version: " + MobileAds.getVersion())

        // Loading is asynchronous: parsing and loadAd run only after the SDK reports
        // initialization, and a null context throws here before anything is requested.
        MobileAds.initialize(
            context!!
        ) { initializationStatus: InitializationStatus ->
            VmaxLogger.showDebugLog(
                "GAM Mobile Ads SDK initialized"
            )

            parseAdNetworkParams()
            loadAd()
        }
    }

    /**
     * On a parse failure adNetwork stays null, so the adNetwork dereference in loadAd throws and
     * the generic handler there reports error 6003.
     */
    private fun parseAdNetworkParams() {
        try {
            val jsonAdapter =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(
                        VmaxAdNetwork::class.java
                    )
            adNetwork = jsonAdapter.fromJson(adMarkup)

        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Every size string is read as "WIDTHxHEIGHT": five known sizes map to SDK constants, and any
     * other, such as "300x600", becomes AdSize(300, 600).
     */
    private fun applyAdSizes() {
        val adSizeList: MutableList<AdSize> = ArrayList()
        val adSizes = adNetwork!!.adnetwork_params!!.adsizes

        if (adSizes != null) {
            for (size in adSizes) {
                var adSize = when (size) {
                    "320x50" -> {
                        AdSize.BANNER
                    }

                    "728x90" -> {
                        AdSize.LEADERBOARD
                    }

                    "300x250" -> {
                        AdSize.MEDIUM_RECTANGLE
                    }

                    "468x60" -> {
                        AdSize.FULL_BANNER
                    }

                    "320x100" -> {
                        AdSize.LARGE_BANNER
                    }

                    else -> {

                        // A string without an "x" or with a non-numeric part throws here, and that
                        // propagates to loadAd's generic catch as error 6003.
                        val wh = size.split("x")
                        AdSize(wh[0].toInt(), wh[1].toInt())
                    }
                }
                adSizeList.add(adSize)

            }
        }

        VmaxLogger.showDebugLog("GAM Banner Sizes :: $adSizeList")

        // With no sizes in the params the view's sizes are left unset.
        if (adSizeList.isNotEmpty()) adView!!.setAdSizes(*adSizeList.toTypedArray())
    }

    @SuppressLint("MissingPermission")
    private fun loadAd() {
        try {
            val builder = AdManagerAdRequest.Builder()

            adView = AdManagerAdView(context!!)
            val adUnitId = adNetwork!!.adnetwork_params!!.adunitid
            // A missing ad unit id throws a NullPointerException, which lands in the generic catch
            // as error 6003.
            adView!!.adUnitId = adUnitId!!

            VmaxLogger.showDebugLog("adUnitId :: " + adView!!.adUnitId)

            //assigning banner sizes
            applyAdSizes()

            //putting keyValueMap in targeting params
            if (keyValueMap != null && !keyValueMap!!.isEmpty()) {
                // Each pair from the request's key-value map becomes one custom targeting entry on
                // the request.
                for ((key, value) in keyValueMap!!) {
                    builder.addCustomTargeting(key, value)
                }
            }

            adView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    VmaxLogger.showDebugLog("VmaxAdGamDisplay :: onAdLoaded()")
                    if (adListener != null) adListener!!.onLoadSuccess(this@VmaxAdGamDisplay)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    VmaxLogger.showDebugLog(
                        "VmaxAdGamDisplay :: onAdFailedToLoad() : " + adError.getCode() + " - " + adError.message
                    )
                    var loadError: VmaxMediationError?
                    loadError = when (adError.getCode()) {
                        AdRequest.ERROR_CODE_NO_FILL -> VmaxMediationError(
                            6000,
                            adError.message ?: "GAM No fill"
                        )

                        AdRequest.ERROR_CODE_NETWORK_ERROR -> VmaxMediationError(
                            6001,
                            adError.message ?: "GAM network error"
                        )

                        AdRequest.ERROR_CODE_INVALID_REQUEST -> VmaxMediationError(
                            6002,
                            adError.message ?: "GAM Mandatory params missing"
                        )

                        AdRequest.ERROR_CODE_INTERNAL_ERROR -> VmaxMediationError(
                            6004,
                            adError.message ?: "Internal Error"
                        )

                        else -> VmaxMediationError(
                            6003,
                            "GAM Error in requesting ad"
                        )
                    }
                    if (adListener != null) adListener!!.onLoadFailure(
                        this@VmaxAdGamDisplay,
                        loadError
                    )
                }
                override fun onAdOpened() {
                }
                override fun onAdClosed() {
                }

                override fun onAdClicked() {
                    VmaxLogger.showDebugLog("VmaxAdGamDisplay :: onAdClicked()")
                    // Click URLs are fired before the listener hears of the click.
                    hitClickUrls()
                    if (adListener != null) adListener!!.onClicked(this@VmaxAdGamDisplay)
                }

                override fun onAdImpression() {
                    VmaxLogger.showDebugLog("VmaxAdGamDisplay :: onAdImpression()")
                    // Observation needs adContainer, so render() must have run before the first
                    // impression.
                    if (viewportHelper != null) viewportHelper!!.startObservation(adContainer!!)
                }
            }
            // The result arrives later through the listener set above, not from this call.
            adView!!.loadAd(
                builder
                    .build()
            )
        } catch (e: IllegalStateException) { // this is mandatory parameters missing case
            e.printStackTrace()
            val e1 = VmaxMediationError(
                6002,
                e.message ?: "GAM Mandatory params missing"
            )
            if (adListener != null) adListener!!.onLoadFailure(this, e1)
        } catch (e: Exception) {
            e.printStackTrace()
            val e1 =
                VmaxMediationError(
                    6003,
                    "GAM Error in requesting ad"
                )
            if (adListener != null) adListener!!.onLoadFailure(this, e1)
        }
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdGamDisplay :: pause()")
        // Observation stops first so viewport callbacks cannot resume the view while it is paused.
        if (viewportHelper != null) viewportHelper!!.stopObservation()
        if (adView != null) adView!!.pause()
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdGamDisplay :: resume()")
        // Observation starts here only once render() has set adContainer.
        if (viewportHelper != null && adContainer != null) viewportHelper!!.startObservation(adContainer!!)
        if (adView != null) adView!!.resume()
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdGamDisplay :: close()")
        if (viewportHelper != null) viewportHelper!!.stopObservation()
        // adView is destroyed only if loadAd created it. The view is destroyed before it is
        // detached from the container.
        if (adView != null) adView!!.destroy()
        if (adContainer != null) adContainer!!.removeView(adView)
        // The listener is told of the close even when no view or container was ever set.
        if (adListener != null) adListener!!.onClose(this)
    }

    override fun render(viewGroup: ViewGroup?, adLayoutId: Int) {
        // The container is kept for viewport observation and for removal in close().
        adContainer = viewGroup
        // Existing children are cleared so the banner is the container's only child, sized to fill
        // it.
        adContainer!!.removeAllViews()
        adContainer!!.addView(
            adView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
