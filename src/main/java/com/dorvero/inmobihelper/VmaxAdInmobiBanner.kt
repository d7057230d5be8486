/*
 * Adapts an InMobi banner to the Vmax ad interfaces. prepare parses the ad markup JSON into
 * network params and starts InMobi SDK init with the account id; SdkInitCallback then applies the
 * targeting and calls loadBanner. loadBanner builds the InMobiBanner from the placement id, sizes
 * it from the first ad size entry and turns InMobi load results into listener calls with codes
 * 6000, 6004 or 6003. render puts the banner into the container and starts viewport observation,
 * whose callbacks report render success, pause and resume; close stops observation, destroys the
 * banner and reports onClose.
 */
package com.dorvero.inmobihelper

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.inmobihelper.model.VmaxAdNetwork
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger
import kotlin.math.roundToInt

class VmaxAdInmobiBanner: VmaxAd, VmaxRefreshableAd, VmaxViewportListener {
    private var context: Context? = null
    private var adMarkup: String? = null
    private var adInfo: VmaxAdInfo? = null
    private var listener: VmaxAd.VmaxAdListener? = null
    private var adContainer: ViewGroup? = null
    private var viewportHelper: VmaxAdViewportHelper? = null
    private var adNetwork: VmaxAdNetwork? = null
    private var banner: InMobiBanner? = null
    /**
     * Hold the dp sizes copied from the meta in prepare until render converts them to pixels; -1
     * is passed through unchanged.
     */
    private var width = -1
    private var height = -1
    /**
     * Set on the first InMobi click and never cleared here, so later clicks fire neither the click
     * URLs nor onClicked.
     */
    private var clicked = false

    override fun getAdMarkup(): String? = adMarkup

    override fun getVmaxAdInfo(): VmaxAdInfo? = adInfo

    override fun handleAdClick() {}

    override fun shouldProcessRequest(): Boolean {
        return true
    }

    override fun prepare(context: Context?, vmaxAdMeta: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        adInfo = vmaxAdMeta
        adMarkup = vmaxAdMeta.adMarkup
        // A null width or height in the meta throws here, before any listener is stored.
        width = vmaxAdMeta.width!!
        height = vmaxAdMeta.height!!
        this.listener = vmaxAdListener
        viewportHelper = VmaxAdViewportHelper(this)
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
        // If parsing throws, the listener gets 6003 and adNetwork stays null, so no SDK init is
        // started below.
        parseAdNetwork()
        if (adNetwork != null) {
            // This call is outside any try, so null params or a null account id throw out of
            // prepare.
            InMobiSdk.init(
                    context!!,
                    adNetwork!!.adnetwork_params!!.account_id!!,
                    null,
                    SdkInitCallback(vmaxAdListener, this, vmaxAdMeta)
            )
        }
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        // Clears whatever the container held, so the banner is its only child.
        adContainer!!.removeAllViews()
        // -1 (match parent) is kept as is, other sizes are converted from dp
        width = if (width == -1) width else Utility.convertDpToPixel(width.toFloat())
        height = if (height == -1) height else Utility.convertDpToPixel(height.toFloat())
        // These params take the place of the RelativeLayout params set in loadBanner, because
        // addView with explicit params applies them to the child.
        val params = ViewGroup.LayoutParams(width, height)
        adContainer.addView(banner, params)
        if (viewportHelper != null) viewportHelper!!.startObservation(adContainer)
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: pause()")
        if (viewportHelper != null) viewportHelper!!.stopObservation()
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: resume()")
        // Needs render to have run first, since adContainer is only set there.
        if (viewportHelper != null) viewportHelper!!.startObservation(adContainer!!)
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: close()")
        try {
            // Observation stops before the banner is destroyed. Any exception ends the sequence at
            // that step without a report.
            if (viewportHelper != null) viewportHelper!!.stopObservation()
            if (banner != null) banner!!.destroy()
            if (adContainer != null) adContainer!!.removeView(banner)
            if (listener != null) listener!!.onClose(this)
        } catch (e: Exception) {
        }
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {}
    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun viewEntereredViewport() {
        if (listener != null) listener!!.onAdResumed(this)
    }

    override fun viewExitedViewport() {
        if (listener != null) listener!!.onAdPaused(this)
    }

    /**
     * onRenderSuccess is sent when the view is first visible, not when render runs.
     */
    override fun entersFirstTimeInViewport() {
        if (listener != null) listener!!.onRenderSuccess(this)
    }

    private fun parseAdNetwork() {
        try {
            val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(VmaxAdNetwork::class.java)
            adNetwork = adapter.fromJson(adMarkup)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            val error = VmaxMediationError(
                    6003,
                    "Error in requesting Inmobi ad"
            )
            if (listener != null) listener!!.onLoadFailure(this, error)
        }
    }

    /**
     * Called by SdkInitCallback only after InMobi init succeeds, and after the user targeting has
     * been applied.
     */
    internal fun loadBanner() {
        try {
            val placementId = adNetwork?.adnetwork_params?.placementid
            VmaxLogger.showDebugLog("Inmobi placement Id is :: $placementId")
            // A null placement id or one that is not a number throws here and is reported as 6004
            // by the catch below.
            val inmobiBanner = InMobiBanner(context!!, placementId!!.toLong())
            banner = inmobiBanner
            // With auto refresh off, InMobi loads one ad per load call and does not replace it on
            // its own.
            inmobiBanner.setEnableAutoRefresh(false)
            inmobiBanner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS)
            val adSize = computeAdSize()
            val params = RelativeLayout.LayoutParams(adSize.first, adSize.second)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            inmobiBanner.layoutParams = params
            inmobiBanner.setListener(object : BannerAdEventListener() {
                override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
                    VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: onAdLoaded()")
                    if (listener != null) listener!!.onLoadSuccess(this@VmaxAdInmobiBanner)
                }

                override fun onAdLoadFailed(inMobiBanner: InMobiBanner, adRequestStatus: InMobiAdRequestStatus) {
                    VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: onAdLoadFailed() : " + adRequestStatus.statusCode + " - " + adRequestStatus.message)
                    val error: VmaxMediationError
                    // NO_FILL maps to 6000 and INTERNAL_ERROR to 6004; every other status code
                    // becomes 6003. InMobi's message is used when present, otherwise a fixed text.
                    when (adRequestStatus.statusCode) {
                        InMobiAdRequestStatus.StatusCode.NO_FILL -> {
                            error = VmaxMediationError(
                                    6000,
                                    adRequestStatus.message ?: "Inmobi ads No fill"
                            )
                        }
                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR -> {
                            error = VmaxMediationError(
                                    6004,
                                    adRequestStatus.message ?: "Inmobi ads Internal error"
                            )
                        }
                        else -> {
                            error = VmaxMediationError(
                                    6003,
                                    adRequestStatus.message ?: "Unknown error"
                            )
                        }
                    }
                    if (listener != null) listener!!.onLoadFailure(this@VmaxAdInmobiBanner, error)
                }

                override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>?) {
                    // Skips repeat clicks; only the first one fires the click URLs and onClicked.
                    if (clicked) return
                    VmaxLogger.showDebugLog("VmaxAdInmobiBanner :: onAdClicked()")
                    clicked = true
                    fireClickUrls()
                    if (listener != null) listener!!.onClicked(this@VmaxAdInmobiBanner)
                }
            })
            // Loading is asynchronous; the outcome arrives through the listener above.
            inmobiBanner.load()
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error in fetching Inmobi ad : " + e.message)
            val error = VmaxMediationError(
                    6004,
                    e.message ?: "Error in requesting Inmobi ad"
            )
            if (listener != null) listener!!.onLoadFailure(this, error)
        }
    }

    internal fun applyUserTargeting(meta: VmaxAdInfo) {
        try {
            // Missing city, region, country or zip keys are sent as empty strings. Gender is set
            // only for "M" or "F" in either case. A missing or non-numeric age throws in toInt,
            // which the catch swallows, so the location, postal code and gender set before it stay
            // applied.
            if (meta.keyValueMap != null && !meta.keyValueMap!!.isEmpty()) {
                val city = meta.keyValueMap!!["city"]
                val region = meta.keyValueMap!!["region"]
                val country = meta.keyValueMap!!["country"]
                InMobiSdk.setLocationWithCityStateCountry(city ?: "", region ?: "", country ?: "")
                val zip = meta.keyValueMap!!["zipCode"]
                InMobiSdk.setPostalCode(zip ?: "")
                var gendr: String = meta.keyValueMap!!["gender"] ?: ""
                if (gendr.equals("M", ignoreCase = true)) {
                    InMobiSdk.setGender(InMobiSdk.Gender.MALE)
                } else if (gendr.equals("F", ignoreCase = true)) {
                    InMobiSdk.setGender(InMobiSdk.Gender.FEMALE)
                }
                gendr = meta.keyValueMap!!["age"] ?: ""
                val age = gendr.toInt()
                InMobiSdk.setAge(age)
            }
        } catch (e: Exception) {
        }
    }

    // Banner size in pixels from the first "WIDTHxHEIGHT" entry, 320x50 dp by default
    fun computeAdSize(): Pair<Int, Int> {
        var width = 320
        var height = 50
        try {
            // A null adNetwork or params object throws into the catch, which leaves the 320x50
            // default.
            val adSizes = adNetwork!!.adnetwork_params!!.adsizes
            if (adSizes != null && adSizes.isNotEmpty()) {
                val adSize = adSizes[0]
                VmaxLogger.showDebugLog("Inmobi Banner Size :: $adSize")
                // The entry is split on a lowercase "x" only. "300x250" gives 300x250 dp, while
                // "300x" sets width 300 and then throws on the empty height, leaving 300x50.
                val widthHeight = adSizes[0].split("x").toTypedArray()
                width = widthHeight[0].toInt()
                height = widthHeight[1].toInt()
            }
        } catch (e: Exception) {
        }
        width = dipToPixels(width)
        height = dipToPixels(height)
        return Pair(width, height)
    }

    fun dipToPixels(dipValue: Int): Int {
        val metrics = context!!.resources.displayMetrics
        // Multiplies by screen density and rounds, e.g. 50 dp at density 2.75 gives 137.5, which
        // rounds to 138 px.
        val fpixels = metrics.density * dipValue
        return fpixels.roundToInt()
    }

    /**
     * Hits each configured click URL in order; an exception stops the remaining URLs without a
     * report.
     */
    private fun fireClickUrls() {
        try {
            if (adNetwork != null) {
                if (adNetwork!!.adnetwork_params != null) {
                    if (adNetwork!!.adnetwork_params!!.clickUrl != null) {
                        for (clickUrl in adNetwork!!.adnetwork_params!!.clickUrl!!) {
                            VmaxLogger.showDebugLog("Click Url : $clickUrl")
                            NetworkUtil.hitUrl(clickUrl)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The getter builds a new one-element array on every access, so a caller that changes it
     * leaves the signature unchanged for other callers.
     */
    companion object {
        @JvmStatic
        val signatures: Array<String>
            get() = arrayOf("nw.inmobibanner")
    }
}
