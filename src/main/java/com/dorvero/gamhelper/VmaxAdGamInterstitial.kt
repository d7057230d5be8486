/*
 * Wraps a Google Ad Manager interstitial behind the VmaxAd interface. prepare stores the ad info
 * and listener, then initializes the Mobile Ads SDK. In the init callback it parses the ad markup
 * JSON into adNetwork and requests an ad, using the markup's ad unit id and the info's key-value
 * map as custom targeting. Load results reach the listener as onLoadSuccess or onLoadFailure, with
 * GAM error codes mapped to VmaxMediationError codes. render must follow a successful load: it
 * attaches full-screen callbacks that forward show, dismiss, click and show-failure events, then
 * shows the ad on the context, which must be an Activity.
 */
package com.dorvero.gamhelper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.gamhelper.model.VmaxAdNetwork
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAd.RequestedOrientation
import com.dorvero.ng.interfaces.VmaxAd.VmaxAdListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger

/**
 * VmaxAdGamInterstitial
 *
 * Loads and shows a Google Ad Manager InterstitialAd as a VMAX ad.
 */
class VmaxAdGamInterstitial : VmaxAd {

    private var adInfo:       VmaxAdInfo?       = null
    private var adMarkup:     String?           = null
    private var context:      Context?          = null
    private var adListener:   VmaxAdListener?   = null
    private var adNetwork:    VmaxAdNetwork?    = null
    private var customTargeting: Map<String, String>? = null

    /**
     * Set only in onAdLoaded and cleared on load failure; while it is null, render does nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    companion object {
        @JvmStatic
        fun getSignatures():  Array<String> = arrayOf("nw.gaminterstitial")
    }

    // =========================================================================
    // VmaxAd interface
    // =========================================================================

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, vmaxAdListener: VmaxAdListener?) {
        // These fields are assigned before initialization starts because the init callback reads
        // adMarkup, customTargeting, context and adListener.
        this.context      = context
        this.adInfo       = vmaxAdInfo
        this.adMarkup     = vmaxAdInfo.adMarkup
        this.adListener   = vmaxAdListener
        this.customTargeting = vmaxAdInfo.keyValueMap

        VmaxLogger.showDebugLog("Google Mobile Ads SDK Version: " + MobileAds.getVersion())
        // A null context throws NullPointerException here. Parsing and loading run only after the
        // SDK reports that initialization is complete.
        MobileAds.initialize(context!!) {
            VmaxLogger.showDebugLog("GAM Mobile Ads SDK initialized")
            parseAdNetworkParams()
            loadInterstitial()
        }
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        // The callback is attached before show so that showed, dismissed and clicked events reach
        // the listener.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: onAdClicked()")
                hitClickUrls()
                adListener?.onClicked(this@VmaxAdGamInterstitial)
            }
            override fun onAdDismissedFullScreenContent() {
                VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: onAdDismissedFullScreenContent()")
                adListener?.onClose(this@VmaxAdGamInterstitial)
            }
            override fun onAdShowedFullScreenContent() {
                VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: onAdShowedFullScreenContent()")
                adListener?.onRenderSuccess(this@VmaxAdGamInterstitial)
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: onAdFailedToShowFullScreenContent() : ${adError.code} - ${adError.message}")
                // Show failures reuse code 6004 and carry the SDK's message.
                adListener?.onRenderFailure(this@VmaxAdGamInterstitial, VmaxMediationError(6004, adError.message ?: "Internal Error"))
            }
            override fun onAdImpression() {
            }
        }
        // Throws ClassCastException if prepare received a context that is not an Activity.
        interstitialAd?.show(context!! as Activity)
    }

    /**
     * These lifecycle hooks do nothing for this ad; pause only logs.
     */
    override fun handleAdClick()    {}
    override fun pause()            {  VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: pause()")}
    override fun resume()           {}
    override fun close()            {}
    override fun onOrientationChanged(requestedOrientation: RequestedOrientation) {}

    override fun getAdMarkup(): String? = adMarkup

    override fun getVmaxEventTracker(): VmaxEventTracker? = null

    override fun getVmaxAdInfo(): VmaxAdInfo? = adInfo

    // =========================================================================
    // Private helpers
    // =========================================================================

    private fun parseAdNetworkParams() {
        // Parse failures are logged and swallowed, leaving adNetwork null. loadInterstitial then
        // fails on its !! chain and reports 6003.
        try {
            // A new Moshi instance is built on each call. KotlinJsonAdapterFactory lets it honour
            // the data classes' defaults and @Json names.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(VmaxAdNetwork::class.java)
            adNetwork = adapter.fromJson(adMarkup)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            e.printStackTrace()
        }
    }

    private fun loadInterstitial() {
        try {
            val builder = AdManagerAdRequest.Builder()
            // A missing network, params block or ad unit id throws NullPointerException, which the
            // generic catch below turns into 6003.
            val adUnitId = adNetwork!!.adnetwork_params!!.adunitid!!
            VmaxLogger.showDebugLog("adUnitId :: $adUnitId")

            // Apply custom targeting from adInfo key-value map
            if (!customTargeting.isNullOrEmpty()) {
                // Each map entry becomes one targeting key; for example, {"age":"25"} adds key age
                // with value 25.
                customTargeting!!.forEach { (k, v) -> builder.addCustomTargeting(k, v) }
            }

            // The load runs asynchronously and reports its result through one of the callbacks
            // below.
            InterstitialAd.load(context!!, adUnitId, builder.build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    VmaxLogger.showDebugLog("VmaxAdGamInterstitial :: onAdLoaded()")
                    adListener?.onLoadSuccess(this@VmaxAdGamInterstitial)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    VmaxLogger.showDebugLog(
                        "VmaxAdGamInterstitial :: onAdFailedToLoad() : " +
                                "${loadAdError.code} - ${loadAdError.message}"
                    )
                    // For example, a no-fill code gives 6000 with the SDK's message, while any
                    // code not listed gives 6003 with a fixed message.
                    val mappedError = when (loadAdError.code) {
                        AdRequest.ERROR_CODE_NO_FILL ->
                            VmaxMediationError(6000, loadAdError.message ?: "GAM No fill")
                        AdRequest.ERROR_CODE_INVALID_REQUEST ->
                            VmaxMediationError(6002, loadAdError.message ?: "GAM Mandatory params missing")
                        AdRequest.ERROR_CODE_NETWORK_ERROR ->
                            VmaxMediationError(6001, loadAdError.message ?: "GAM network error")
                        AdRequest.ERROR_CODE_INTERNAL_ERROR ->
                            VmaxMediationError(6004, loadAdError.message ?: "Internal Error")
                        else ->
                            VmaxMediationError(6003, "GAM Error in requesting ad")
                    }
                    adListener?.onLoadFailure(this@VmaxAdGamInterstitial, mappedError)
                }
            })
        } catch (e: IllegalStateException) {
            // An IllegalStateException maps to 6002, the same code used for an invalid request.
            adListener?.onLoadFailure(this, VmaxMediationError(6002, e.message ?: "GAM Mandatory params missing"))
        } catch (e: Exception) {
            // Any other exception, including a NullPointerException from missing params, maps to
            // 6003.
            adListener?.onLoadFailure(this, VmaxMediationError(6003, "GAM Error in requesting ad"))
        }
    }

    private fun hitClickUrls() {
        try {
            // Click URLs are hit in list order, and a null adNetwork skips them. An exception
            // stops the remaining URLs without reporting.
            adNetwork?.adnetwork_params?.clickUrl?.forEach { url ->
                VmaxLogger.showDebugLog("Click Url : $url")
                NetworkUtil.hitUrl(url)
            }
        } catch (_: Exception) {}
    }
}
