/*
 * Adapts an InMobi native ad to the Vmax mediation interfaces: prepare parses the markup JSON for
 * account and placement ids and starts SDK init, loadNativeAd requests the ad, and render fills a
 * caller-supplied layout with its assets. prepare must run first, since it stores the context,
 * listener and viewport helper that later calls read. Layout views are found by tag, and the
 * eligible ones open the landing page on tap. Load results, clicks, visibility and close go to one
 * VmaxAdListener, with InMobi statuses mapped to numbered errors.
 */
package com.dorvero.inmobihelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.picasso.Picasso
import com.dorvero.inmobihelper.model.VmaxAdNetwork
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxNativeAd
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxViewportListener
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxAdViewportHelper
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdInmobiNative : VmaxAd, VmaxNativeAd, VmaxRefreshableAd, VmaxViewportListener {

    /**
     * Raw JSON from the ad meta; parseAdNetwork turns it into adNetwork, which supplies the
     * account id, placement id and click URLs.
     */
    private var adMarkup: String? = null
    private var adInfo: VmaxAdInfo? = null

    private var adNetwork: VmaxAdNetwork? = null

    private var nativeAd: InMobiNative? = null

    private var context: Context? = null

    private var adView: ViewGroup? = null

    private var adContainer: ViewGroup? = null

    private var listener: VmaxAd.VmaxAdListener? = null

    private var mediaContainer: ViewGroup? = null

    private var titleView: TextView? = null

    private var taglineView: TextView? = null

    private var iconContainer: ViewGroup? = null

    private var choiceContainer: ViewGroup? = null

    private var ctaButton: Button? = null

    private var ratingView: TextView? = null

    private var layoutId: Int = -1

    /**
     * Reset at the start of each render and set by the catch in renderAd; it decides whether
     * viewport observation starts.
     */
    private var renderFailed = false

    /**
     * Set when the markup JSON cannot be parsed, so prepare skips its own init error because
     * parseAdNetwork has already reported one.
     */
    private var markupParseFailed = false

    private var clicked = false

    private val clickableViews: ArrayList<View> = ArrayList()

    private var viewportHelper: VmaxAdViewportHelper? = null

    companion object {

        @JvmStatic
        fun getSignatures(): Array<String> {
            return getNetworkSignatures()
        }

        fun getNetworkSignatures(): Array<String> {
            return arrayOf("nw.inmobinative")
        }

    }

    /**
     * SDK init starts only when the parsed params carry an account id; otherwise error 6002 is
     * reported, unless a parse error was already sent. context is forced with !! on the init path.
     */
    override fun prepare(context: Context?, vmaxAdMeta: VmaxAdInfo, vmaxAdListener: VmaxAd.VmaxAdListener?) {
        this.context = context
        this.adInfo = vmaxAdMeta
        this.adMarkup = vmaxAdMeta.adMarkup
        this.listener = vmaxAdListener
        this.viewportHelper = VmaxAdViewportHelper(this)

        parseAdNetwork()

        val accountId = adNetwork?.adnetwork_params?.account_id

        // apply returns the non-null id, so the elvis branch runs only when adNetwork, its params
        // or account_id is null.
        accountId?.apply {

            // Inside apply, this is the id string, so the adapter is passed with a labelled this
            // to SdkInitCallback, together with the listener and meta.
            InMobiSdk.init(context!!, accountId, null, SdkInitCallback(vmaxAdListener, this@VmaxAdInmobiNative, vmaxAdMeta))
        } ?: let {
            if (markupParseFailed) return@let

            val errorMsg = VmaxMediationError(6002, "Error in initializing Inmobi ad")
            vmaxAdListener?.onLoadFailure(this, errorMsg)
        }
    }

    override fun resume() {
        VmaxLogger.showDebugLog("VmaxAdInmobiNative :: resume()")

        nativeAd?.resume()

        // Requires render to have set adContainer first; before that the !! throws.
        viewportHelper?.startObservation(adContainer!!)
    }

    override fun pause() {
        VmaxLogger.showDebugLog("VmaxAdInmobiNative :: pause()")

        nativeAd?.pause()

        viewportHelper?.stopObservation()
    }

    override fun close() {
        VmaxLogger.showDebugLog("VmaxAdInmobiNative :: close()")

        // Teardown errors are swallowed, so if stopObservation or removeView throws, onClose is
        // not sent.
        try {
            viewportHelper?.stopObservation()

            adContainer?.removeView(adView)

            listener?.onClose(this)

        } catch (e: Exception) {
            // ignored
        }
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }

    /**
     * Render success is reported here, on the helper's first-visibility callback, not at the end
     * of render.
     */
    override fun entersFirstTimeInViewport() {

        listener?.onRenderSuccess(this@VmaxAdInmobiNative)
    }

    /**
     * Later entries into and exits from the viewport are reported as resume and pause.
     */
    override fun viewEntereredViewport() {
        listener?.onAdResumed(this@VmaxAdInmobiNative)
    }

    override fun viewExitedViewport() {
        listener?.onAdPaused(this@VmaxAdInmobiNative)
    }

    override fun setVideoAdElementCustomLayout(customVideoLayout: Int) {

    }

    /**
     * Each collected view opens the InMobi landing page on tap; nativeAd must already be loaded
     * when the tap happens.
     */
    private fun addClickListeners() {
        if (clickableViews.isNotEmpty()) {
            clickableViews.forEach {
                it.setOnClickListener { nativeAd!!.reportAdClickAndOpenLandingPage() }
            }
        }
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        this.layoutId = adLayoutId
        renderFailed = false

        renderAd()

        // Observation starts only when renderAd has not reported a failure.
        if (!renderFailed)
            viewportHelper?.startObservation(adContainer!!)
    }

    private fun renderAd() {
        try {
            // Throws if prepare was not given a context; the catch below turns that into render
            // error 6005.
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            adView = inflater.inflate(layoutId, null) as ViewGroup

            if (adView == null) {

                val error = VmaxMediationError(6005, "Custom layout not found")

                listener?.onRenderFailure(this@VmaxAdInmobiNative, error)

                return
            }

            adContainer!!.addView(adView)

            // A layout with a NativeAdMedia view gets the full media view; without it, only an
            // AdChoice slot is filled.
            mediaContainer = adView?.findViewWithTag<ViewGroup>("NativeAdMedia")

            if (mediaContainer == null) {
                choiceContainer = adView?.findViewWithTag<ViewGroup>("NativeAdChoice")
                choiceContainer?.apply {
                    // Requests the primary view at a fixed width of 25 dp, converted to pixels for
                    // this device.
                    val choiceView = nativeAd!!.getPrimaryViewOfWidth(this@VmaxAdInmobiNative.context, adContainer, choiceContainer, Utility.convertDpToPixel(25f))
                    if (choiceView != null)
                        this.addView(choiceView)
                }
            } else {
                // Media width is known only after layout, so the primary view is requested in a
                // global layout callback; a container laid out 1080 px wide asks for a 1080 px
                // view. The listener removes itself so the view is added once.
                adContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val mediaContainerWidth = mediaContainer!!.width
                        VmaxLogger.showErrorLog("Width :: $mediaContainerWidth")
                        val mediaView = nativeAd!!.getPrimaryViewOfWidth(context, adContainer, mediaContainer, mediaContainerWidth)
                        if (mediaView != null)
                            mediaContainer!!.addView(mediaView)

                        adContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                })

                // The media container joins the click list only if the layout marked it clickable;
                // the same rule applies to title, tagline, icon and rating.
                if (mediaContainer!!.isClickable)
                    clickableViews.add(mediaContainer!!)

            }


            titleView = adView?.findViewWithTag<TextView>("NativeAdTitle")
            titleView?.apply {
                val nativeTitle = nativeAd!!.adTitle

                // A missing title or description clears the text rather than leaving the layout's
                // placeholder.
                if (nativeTitle != null)
                    this.text = nativeTitle
                else
                    this.text = ""
            }

            if (titleView != null && titleView!!.isClickable)
                clickableViews.add(titleView!!)

            taglineView = adView?.findViewWithTag<TextView>("NativeAdTagline")

            taglineView?.apply {
                val tagline = nativeAd!!.adDescription
                if (tagline != null)
                    this.text = tagline
                else
                    this.text = ""
            }

            if (taglineView != null && taglineView!!.isClickable)
                clickableViews.add(taglineView!!)

            iconContainer = adView?.findViewWithTag<ViewGroup>("NativeAdIconLayout")
            iconContainer?.apply {
                val iconView = ImageView(this@VmaxAdInmobiNative.context)
                // Picasso loads the icon asynchronously, so the ImageView is added before the
                // image arrives.
                Picasso.get().load(nativeAd?.adIconUrl).into(iconView)
                this.addView(iconView)

                if (iconView.isClickable)
                    clickableViews.add(iconView)
            }

            ctaButton = adView?.findViewWithTag<Button>("NativeAdCTA")
            ctaButton?.apply {
                this.text = nativeAd!!.adCtaText
            }

            // Added without a clickable check when the layout has a NativeAdCTA view.
            ctaButton?.let { clickableViews.add(it) }

            ratingView = adView?.findViewWithTag<TextView>("NativeAdRating")
            ratingView?.apply {
                val rating = nativeAd?.adRating
                // The rating is shown with a trailing star, so 4.5 becomes "4.5*".
                this.text = "$rating*"
            }

            if (ratingView != null && ratingView!!.isClickable)
                clickableViews.add(ratingView!!)

            addClickListeners()
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMsg = VmaxMediationError(6005, "Inmobi native ad rendition failed")
            renderFailed = true
            listener?.onRenderFailure(this, errorMsg)
        }
    }

    override fun getAdMarkup(): String? = adMarkup

    override fun getVmaxAdInfo(): VmaxAdInfo? = adInfo

    override fun handleAdClick() {}

    override fun shouldProcessRequest(): Boolean {
        return true
    }

    /**
     * Forwards location, postal code, gender and age from keyValueMap to the InMobi SDK; does
     * nothing when the map is null or empty.
     */
    fun applyUserMeta(vmaxAdMeta: VmaxAdInfo?) {

        try {

            if (vmaxAdMeta?.keyValueMap?.isNotEmpty() == true) {
                // Missing keys fall back to empty strings, which are still passed to the SDK.
                val city = vmaxAdMeta.keyValueMap!!["city"] ?: ""
                val state = vmaxAdMeta.keyValueMap!!["region"] ?: ""
                val country = vmaxAdMeta.keyValueMap!!["country"] ?: ""

                InMobiSdk.setLocationWithCityStateCountry(city, state, country)

                val zipCode = vmaxAdMeta.keyValueMap!!["zipCode"] ?: ""
                InMobiSdk.setPostalCode(zipCode)

                val gender = vmaxAdMeta.keyValueMap!!["gender"] ?: ""

                // Gender matches M or F ignoring case; any other value leaves it unset.
                if (gender.equals("M", true))
                    InMobiSdk.setGender(InMobiSdk.Gender.MALE)
                else if (gender.equals("F", true))
                    InMobiSdk.setGender(InMobiSdk.Gender.FEMALE)

                val age = vmaxAdMeta.keyValueMap!!["age"] ?: ""

                // An empty or non-numeric age throws here; the catch swallows it after location,
                // postal code and gender are already set.
                InMobiSdk.setAge(age.toInt())
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Builds the InMobi native ad from the parsed placement id and starts loading; results arrive
     * on the listener below.
     */
    fun loadNativeAd() {
        try {
            val placementid = adNetwork?.adnetwork_params?.placementid

            VmaxLogger.showDebugLog("Inmobi placement Id is :: $placementid")

            // A missing or non-numeric placement id throws before the request, and the catch
            // reports error 6004 with the exception message.
            nativeAd = InMobiNative(context!!, placementid!!.toLong(), object : NativeAdEventListener() {
                override fun onAdLoadSucceeded(ad: InMobiNative, adMetaInfo: AdMetaInfo) {
                    VmaxLogger.showDebugLog("VmaxAdInmobiNative :: onAdLoadSucceeded()")
                    listener?.onLoadSuccess(this@VmaxAdInmobiNative)
                }

                override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
                    VmaxLogger.showDebugLog("VmaxAdInmobiNative :: onAdLoadFailed() : ${status.statusCode} - ${status.message}")
                    // Status codes map to mediation errors: NO_FILL to 6000, INTERNAL_ERROR to
                    // 6004, everything else to 6003; the SDK message is used when present, with
                    // fixed text as fallback.
                    when (status.statusCode) {

                        InMobiAdRequestStatus.StatusCode.NO_FILL -> {

                            val errorMsg = VmaxMediationError(6000, status.message
                                    ?: "Inmobi ads No fill")

                            listener?.onLoadFailure(this@VmaxAdInmobiNative, errorMsg)
                        }

                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR -> {

                            val errorMsg = VmaxMediationError(6004, status.message
                                    ?: "Inmobi ads Internal error")

                            listener?.onLoadFailure(this@VmaxAdInmobiNative, errorMsg)

                        }

                        else -> {

                            val errorMsg = VmaxMediationError(6003, status.message
                                    ?: "Unknown error")

                            listener?.onLoadFailure(this@VmaxAdInmobiNative, errorMsg)
                        }
                    }
                }

                override fun onAdClicked(ad: InMobiNative) {
                    // The clicked flag is never reset, so click URLs and onClicked fire at most
                    // once per instance.
                    if (clicked)
                        return

                    VmaxLogger.showDebugLog("VmaxAdInmobiNative :: onAdClicked()")
                    clicked = true

                    reportClickUrls()

                    listener?.onClicked(this@VmaxAdInmobiNative)
                }
            })

            nativeAd!!.setVideoEventListener(VideoEventAdapter())

            nativeAd!!.load()

        } catch (e: Exception) {
            val errorMsg = VmaxMediationError(6004, e.message
                    ?: "Error in requesting Meta ad")
            listener?.onLoadFailure(this@VmaxAdInmobiNative, errorMsg)
        }
    }

    private fun parseAdNetwork() {
        try {
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            val jsonAdapter: JsonAdapter<VmaxAdNetwork> = moshi.adapter(VmaxAdNetwork::class.java)

            adNetwork = jsonAdapter.fromJson(adMarkup)
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : ${e.message}")
            val error = VmaxMediationError(6003, "Error in requesting Inmobi ad")
            // Set before notifying so that prepare, which calls this method, does not send a
            // second failure.
            markupParseFailed = true
            listener?.onLoadFailure(this@VmaxAdInmobiNative, error)
        }
    }

    private fun reportClickUrls() {
        try {
            // Each click URL is hit in order; an exception from any of them ends the loop and is
            // swallowed, so the remaining URLs are skipped.
            if (adNetwork != null && adNetwork!!.adnetwork_params != null) {
                adNetwork!!.adnetwork_params!!.clickUrl.forEach {
                    VmaxLogger.showDebugLog("Click Url : $it")
                    NetworkUtil.hitUrl(it)
                }
            }
        } catch (ex: Exception) {
            // ignored
        }
    }

    override fun getVmaxEventTracker(): VmaxEventTracker? = null
}
