/*
 * Turns a JSON native-ad markup into a view inside a host-supplied container, placing a video or
 * main image in the media slot, with a skip element that can count down, click routing, tracker
 * events and optional viewability. Calls have an order: prepare parses the markup and builds the
 * tracker and viewability objects, show inflates the layout and binds elements found by tag, and
 * onAdVisibleFirst fires impressions and starts any pending video. The listener, native settings,
 * media listener and custom video layout are read during prepare or show, so they must be set
 * first. Failures in prepare and show reach the listener as VmaxNativeError 2000, and a null
 * container as 2003.
 */
package com.dorvero.ngnativeiabhelper.internal

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.enums.AdViewabilityType
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewability
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.internal.VmaxCtaHandler
import com.dorvero.ng.internal.VmaxEventMeta
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxOutstreamVideoHelper
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings
import com.dorvero.ngnativeiabhelper.error.VmaxNativeError
import com.dorvero.ngnativeiabhelper.error.VmaxNativeException
import com.dorvero.ngnativeiabhelper.model.VmaxNativeAdMeta
import com.dorvero.ngnativeiabhelper.util.VmaxNativeUtil
import com.dorvero.viewability.VmaxNativeViewabilityMeta

class VmaxNativeAdHelper : VmaxAdHelper {

    /**
     * Set by prepare. Layout inflation, Glide and clicks dereference it with !!, so prepare must
     * run before show.
     */
    private var context: Context? = null
    /**
     * Raw JSON that parseJson maps into vmaxNativeAdMeta.
     */
    private var adMarkup: String? = null
    /**
     * Root of the inflated ad layout. show adds it to the container, and close or a render failure
     * removes it.
     */
    private var nativeView: ViewGroup? = null
    /**
     * Built in prepareTracker. Impressions fire from onAdVisibleFirst and clicks from
     * performAdClick.
     */
    private var vmaxEventTracker: VmaxEventTracker? = null
    /**
     * Receives lifecycle callbacks. It must be set before prepare, or onPrepared and
     * onPrepareFailed are lost.
     */
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var adContainer: ViewGroup? = null
    /**
     * Non-null only while the media slot uses video. renderMainImage nulls it, so pause, resume,
     * close and onAdVisibleFirst stop forwarding to it.
     */
    private var vmaxVideoAdHelper: VmaxAdHelper? = null
    /**
     * Set only when the first event tracker has event 555 and a viewability instance is
     * registered. Otherwise both stay null and the session calls in show and close are skipped.
     */
    private var vmaxNativeViewabilityMeta: VmaxNativeViewabilityMeta? = null
    private var vmaxAdViewability: VmaxAdViewability? = null
    private var vmaxNativeAdMeta: VmaxNativeAdMeta? = null
    /**
     * Countdown for the skip element. close cancels it so onFinish cannot run after the ad is
     * gone.
     */
    private var mCloseDelayTimer: CountDownTimer? = null
    /**
     * Together with isVideoReady this forms a handshake: whichever comes second, visibility or
     * video preparation, starts the video.
     */
    private var shouldStartVideo: Boolean? = false
    private var isVideoReady: Boolean? = false
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    private var vmaxNativeAdSettings: VmaxNativeAdSettings? = null
    private var mVideoProgressBar: ProgressBar? = null
    /**
     * Seconds before the skip element becomes active. It starts at 0, which activates the element
     * as soon as the elements are populated. A negative value disables the skip logic.
     */
    private var skipDelay: Long = 0

    /**
     * Layout resource passed to show and inflated by prepareAdLayout.
     */
    private var adLayoutId: Int = -1
    /**
     * Passed to the video helper's show. It stays -1 unless setCustomVideoLayout is called before
     * the video prepares.
     */
    private var customVideoLayoutId: Int = -1

    // Elements
    private var title: TextView? = null
    private var ctaBtn: Button? = null
    private var tagLine: TextView? = null
    /**
     * Container elements such as the icon, media and ad-choice layouts receive views added at
     * render time. Text elements only get their text set.
     */
    private var adIconLayout: ViewGroup? = null
    private var mediaLayout: ViewGroup? = null
    private var sponsered: TextView? = null
    private var description: TextView? = null
    private var customImage: ImageView? = null
    private var displayUrl: TextView? = null
    private var likes: TextView? = null
    private var rating: TextView? = null
    private var downloads: TextView? = null
    private var salePrice: TextView? = null
    private var price: TextView? = null
    private var phone: TextView? = null
    private var address: TextView? = null
    private var adChoiceLayout: ViewGroup? = null

    /**
     * Optional view tagged NativeAdSkipElement. Its layout text is used as the countdown template,
     * and its drawables are hidden until the ad becomes skippable.
     */
    private var skipAdElement: TextView? = null
    /**
     * Countdown template. Any SKIP_COUNTER token is replaced by the remaining seconds.
     */
    private var skipAfterText = ""
    /**
     * The four compound drawables saved from the layout: start/top/end/bottom under RTL, otherwise
     * left/top/right/bottom. onAdSkippable restores them.
     */
    private var skipAdDrawable: Array<Drawable>? = null
    /**
     * Guard so that onAdSkippable takes effect only once, even if both the zero-delay path and the
     * timer reach it.
     */
    private var onAdSkippable = false

    override fun prepare(context: Context?, adMarkup: String?) {
        this.context = context
        this.adMarkup = adMarkup

        // The order matters: the tracker and viewability steps both read vmaxNativeAdMeta, which
        // parseJson fills. onPrepared fires only if all three steps succeed.
        try {
            parseJson()
            prepareTracker()
            prepareAdViewability()

            vmaxAdHelperListener?.onPrepared()
        } catch (ex: VmaxNativeException) {
            // Each step wraps its own exceptions into VmaxNativeException, so their failures end
            // here as code 2000. A null message becomes an empty string.
            val errorObj = VmaxNativeError(2000, ex.message ?: "")
            vmaxAdHelperListener?.onPrepareFailed(errorObj)
        }
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        var error: VmaxNativeError? = null
        if (adContainer != null) {
            this.adContainer = adContainer
            this.adLayoutId = adLayoutId

            // Elements must be bound before population, and population (including starting any
            // video preparation) happens before the view is attached to the container.
            try {
                prepareAdLayout()
                populateAdElements()
                //--Add Native view to developer shared adContainer
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The native view fills the container, whatever layout params its XML root
                // declared, because it was inflated without a parent.
                adContainer.addView(nativeView, layoutParams)
                // onRendered is sent before the viewability session starts.
                vmaxAdHelperListener?.onRendered()


                //--Viewability config
                vmaxNativeViewabilityMeta?.adView = adContainer
                vmaxAdViewability?.startSession(vmaxNativeViewabilityMeta)
                vmaxAdViewability?.recordAdEvent("Impression")

                // The host's refresh listener is called once at render time. The non-interstitial
                // video settings call it again after the video completes.
                vmaxNativeAdSettings?.vmaxVideoRefreshListener?.enableRefresh()
            } catch (ex: VmaxNativeException) {
                VmaxLogger.showErrorLog("Error in native ad rendition :: ${ex.message}")
                // The view is removed only if it is already a child, so a failure before or after
                // addView leaves the container consistent.
                if (adContainer.indexOfChild(nativeView) != -1) {
                    adContainer.removeView(nativeView)
                }
                error =
                    VmaxNativeError(2000, "Error in native ad rendition")
            }
        } else {
            error = VmaxNativeError(2003, "Ad container is null")
        }
        // Both failure paths report through this single call. On success error stays null and
        // nothing is sent.
        error?.let { vmaxAdHelperListener?.onRenderFailed(it) }
    }

    /**
     * Teardown order: detach the view, stop the skip timer, close any video helper, end the
     * viewability session, then notify the listener. The skip element's click also ends here.
     */
    override fun close() {
        //--Remove Native view from developer adContainer
        if (adContainer == null || adContainer?.indexOfChild(nativeView) != -1) {
            adContainer?.removeView(nativeView)
        }
        mCloseDelayTimer?.cancel()
        vmaxVideoAdHelper?.close()
        vmaxAdViewability?.endSession()
        vmaxAdHelperListener?.onClosed()

    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    /**
     * No separate asset view is exposed, because the native view is attached directly to the host
     * container.
     */
    override fun getAdAssetView(): ViewGroup? {
        return null
    }

    override fun pause() {
        vmaxVideoAdHelper?.pause()
    }

    override fun resume() {
        vmaxVideoAdHelper?.resume()
    }

    override fun handleAdClick() {
        //--This function is not needed for native
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        vmaxVideoAdHelper?.onOrientationChanged(requestedOrientation)
    }

    /**
     * Native ads add no extra metadata, so the info is returned unchanged.
     */
    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        return vmaxAdInfo
    }

    /**
     * linkUrl is tried first when it is non-empty. linkFallback is used when linkUrl is null or
     * empty, or when its click was not performed. For example, an empty linkUrl with fallback "x"
     * tries only "x".
     */
    private fun handleClick() {
        if (vmaxNativeAdMeta?.linkUrl != null && (vmaxNativeAdMeta?.linkUrl?.length ?: 0) > 0) {
            if (performAdClick(vmaxNativeAdMeta?.linkUrl)) {
                return
            }
        }
        performAdClick(vmaxNativeAdMeta?.linkFallback)
    }

    /**
     * A null context or URL throws at the !! operators. The catch swallows it and the result is
     * false, which lets handleClick move to the fallback.
     */
    private fun performAdClick(clickUrl: String?): Boolean {
        var isClickPerformed = false
        try {
            if (VmaxCtaHandler.performClick(context!!, clickUrl!!)) {
                // Click trackers, the listener and the outstream video click tracker fire only
                // when VmaxCtaHandler reports that the click was handled.
                isClickPerformed = true
                vmaxEventTracker?.onClick()
                vmaxAdHelperListener?.onClicked()
                if(vmaxVideoAdHelper is VmaxOutstreamVideoHelper){
                    (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).fireClickTracker()
                }
            }
        } catch (ex: Exception) {
        }
        return isClickPerformed
    }

    /**
     * Registers the meta's impression and click tracker lists under the event names the tracker
     * fires later. Any failure is rethrown as VmaxNativeException.
     */
    private fun prepareTracker() {
        try {
            val eventMeta = VmaxEventMeta().apply {
                addEvent("impression", vmaxNativeAdMeta?.impTrackers)
                addEvent("click", vmaxNativeAdMeta?.clickTrackers)
            }
            vmaxEventTracker = VmaxEventTracker(eventMeta)
        } catch (ex: Exception) {
            throw VmaxNativeException("Error in preparing tracker")
        }
    }

    private fun prepareAdViewability() {
        try {
            // Only the first eventtrackers entry is examined. A non-numeric event string throws in
            // toInt and ends in the catch below.
            if (vmaxNativeAdMeta != null && !vmaxNativeAdMeta!!.eventtrackers.isNullOrEmpty()) {
                val eventType = vmaxNativeAdMeta!!.eventtrackers!![0].event?.toInt()
                if (eventType == 555) {  //--If Open measurement tracker exists
                    VmaxLogger.showDebugLog("OM details present : $eventType")
                    val vmaxViewability: VmaxViewability? =
                        VmaxRegistry.getInstance()!!.getVmaxViewabilityInstance()

                    vmaxViewability?.let {
                        vmaxViewability.initialize(context!!.applicationContext)
                        vmaxAdViewability = it.getAdViewability(context!!, AdViewabilityType.NATIVE)
                        vmaxNativeViewabilityMeta = VmaxNativeViewabilityMeta()
                        vmaxNativeViewabilityMeta!!.resourceUrl = vmaxNativeAdMeta!!.eventtrackers!![0].url
                        // Vendor key and verification parameters come from the first ext item of
                        // that tracker only.
                        vmaxNativeViewabilityMeta!!.vendorKey = vmaxNativeAdMeta!!.eventtrackers!![0].ext[0]?.vendorKey
                        vmaxNativeViewabilityMeta!!.verificationParams = vmaxNativeAdMeta!!.eventtrackers!![0].ext[0]?.verificationParameters
                    }
                }
            }
        } catch (e: Exception) {
            throw VmaxNativeException("Error in preparing viewability params")
        }
    }

    /**
     * Moshi with KotlinJsonAdapterFactory maps the markup onto VmaxNativeAdMeta. Malformed JSON or
     * a type mismatch is rethrown as VmaxNativeException, so prepare reports error 2000.
     */
    @Throws(VmaxNativeException::class)
    private fun parseJson() {
        try {
            val moshi =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<VmaxNativeAdMeta> =
                moshi.adapter(VmaxNativeAdMeta::class.java)
            vmaxNativeAdMeta = adapter.fromJson(
                adMarkup
            )
        } catch (e: Exception) {
            e.printStackTrace()
            throw VmaxNativeException("Error in native response parsing")
        }
    }

    @Throws(VmaxNativeException::class)
    private fun prepareAdLayout() {
        try {
            // Inflated without a parent. show supplies MATCH_PARENT params when it attaches the
            // view.
            nativeView = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(adLayoutId, null) as ViewGroup

            // Elements are found by tag, not by id, so a layout can omit any of them. A missing
            // tag leaves the field null and that element is skipped.
            title = nativeView?.findViewWithTag("NativeAdTitle")
            ctaBtn = nativeView?.findViewWithTag("NativeAdCTA")
            tagLine = nativeView?.findViewWithTag("NativeAdTagline")
            adIconLayout = nativeView?.findViewWithTag("NativeAdIconLayout")
            mediaLayout = nativeView?.findViewWithTag("NativeAdMedia")
            sponsered = nativeView?.findViewWithTag("NativeAdSponsored")
            description = nativeView?.findViewWithTag("NativeAdDescription")
            customImage =
                nativeView?.findViewWithTag("NativeAdCustomImage")
            displayUrl = nativeView?.findViewWithTag("NativeAdDisplayUrl")
            likes = nativeView?.findViewWithTag("NativeAdLikes")
            rating = nativeView?.findViewWithTag("NativeAdRating")
            downloads = nativeView?.findViewWithTag("NativeAdDownloads")
            salePrice = nativeView?.findViewWithTag("NativeAdSalePrice")
            price = nativeView?.findViewWithTag("NativeAdPrice")
            phone = nativeView?.findViewWithTag("NativeAdPhone")
            address = nativeView?.findViewWithTag("NativeAdAddress")
            adChoiceLayout = nativeView?.findViewWithTag("NativeAdChoice")
            // Cleared so the ad-choice slot starts empty, whatever the layout put there.
            adChoiceLayout?.removeAllViews()

            // The skip element's drawables and text are saved, then its drawables are cleared. The
            // icon stays hidden during the countdown and onAdSkippable puts it back.
            skipAdElement = nativeView?.findViewWithTag("NativeAdSkipElement")
            if (skipAdElement != null) {
                // Saving with the relative or absolute getter must match the setter onAdSkippable
                // later uses. Both choices rest on the same RTL check.
                skipAdDrawable = if (Utility.isRTLSupportEnabled(context!!)) {
                    VmaxLogger.showErrorLog("RTL support is enabled")
                    skipAdElement!!.compoundDrawablesRelative
                } else {
                    VmaxLogger.showErrorLog("RTL support is disabled")
                    skipAdElement!!.compoundDrawables
                }
                if (skipAdElement!!.text != null) {
                    skipAfterText = skipAdElement!!.text.toString()
                }
                skipAdElement!!.setCompoundDrawables(null, null, null, null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw VmaxNativeException("Error in native ad layout preparation :: ${ex.message}")
        }
    }

    @Throws(VmaxNativeException::class)
    private fun populateAdElements() {
        // Each text element shows the meta value, or an empty string when it is null. Only
        // elements marked clickable in the layout get the click listener.
        try {
            title?.let {
                it.text =
                    if (vmaxNativeAdMeta?.title != null) vmaxNativeAdMeta?.title else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            ctaBtn?.let {
                it.text =
                    if (vmaxNativeAdMeta?.ctaText != null) vmaxNativeAdMeta?.ctaText else "Visit advertiser"
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            tagLine?.let {
                it.text =
                    if (vmaxNativeAdMeta?.desc2 != null) vmaxNativeAdMeta?.desc2 else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            adIconLayout?.let {
                // A new ImageView is created inside the icon layout. The click listener goes on
                // this image rather than on the layout itself.
                val imageView = ImageView(context)
                // GIF detection is a substring check on the URL. "a.gif?x=1" loads as an animated
                // GIF, and anything else loads as a plain image.
                val requestBuilder: RequestBuilder<*> = if (vmaxNativeAdMeta?.imageIcon != null && vmaxNativeAdMeta?.imageIcon!!.contains(".gif")) {
                    Glide.with(context!!).asGif().load(
                        vmaxNativeAdMeta?.imageIcon
                    )
                } else {
                    Glide.with(context!!).load(vmaxNativeAdMeta?.imageIcon)
                }
                requestBuilder.into(imageView)
                it.addView(imageView)
                if (it.isClickable) {
                    attachClickToView(imageView)
                }
            }

            mediaLayout?.let {
                // The video path is chosen only when the video markup is non-empty and both helper
                // modules are present. Otherwise the main image fills the media slot.
                if(vmaxNativeAdMeta?.video.isNullOrEmpty()){
                    VmaxLogger.showDebugLog("Video element absent in Json. Hence attempting MainImage")
                    renderMainImage()
                    return@let
                }

                if(!VmaxNativeUtil.checkIfVmaxVastModulePresent() || !VmaxNativeUtil.checkIfVmaxVideoModulePresent()){
                    VmaxLogger.showDebugLog("Required helper libraries absent. Hence attempting MainImage")
                    renderMainImage()
                    return@let
                }

                // The video field is handed over as VAST markup to the outstream video helper.
                renderVideoElement(vmaxNativeAdMeta?.video!!)
            }

            sponsered?.let {
                it.text =
                    if (vmaxNativeAdMeta?.sponsored != null) vmaxNativeAdMeta?.sponsored else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            description?.let {
                it.text =
                    if (vmaxNativeAdMeta?.desc != null) vmaxNativeAdMeta?.desc else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            customImage?.let {
                val requestBuilder: RequestBuilder<*> = if (vmaxNativeAdMeta?.customImage != null && vmaxNativeAdMeta?.customImage!!.contains(
                        ".gif"
                    )
                ) {
                    Glide.with(context!!).asGif().load(
                        vmaxNativeAdMeta?.customImage
                    )
                } else {
                    Glide.with(context!!).load(vmaxNativeAdMeta?.customImage)
                }
                // Unlike the icon, the custom image loads into the layout's own ImageView.
                requestBuilder.into(it)
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            displayUrl?.let {
                it.text =
                    if (vmaxNativeAdMeta?.displayUrl != null) vmaxNativeAdMeta?.displayUrl else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            likes?.let {
                it.text =
                    Utility.valueToMillionConversion(vmaxNativeAdMeta?.likes)
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            rating?.let {
                // The rating gets a trailing star, so 4.5 is shown as "4.5*". A null rating gives
                // an empty string.
                it.text = if (vmaxNativeAdMeta?.rating != null) "${vmaxNativeAdMeta?.rating}*" else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }


            downloads?.let {
                it.text =
                    Utility.valueToMillionConversion(vmaxNativeAdMeta?.downloads)
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            salePrice?.let {
                it.text =
                    if (vmaxNativeAdMeta?.salePrice != null) vmaxNativeAdMeta?.salePrice else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            price?.let {
                it.text = if (vmaxNativeAdMeta?.price != null) vmaxNativeAdMeta?.price else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            phone?.let {
                it.text = if (vmaxNativeAdMeta?.phone != null) vmaxNativeAdMeta?.phone else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            address?.let {
                it.text = if (vmaxNativeAdMeta?.address != null) vmaxNativeAdMeta?.address else ""
                if (it.isClickable) {
                    attachClickToView(it)
                }
            }

            // Runs after every element is bound, so the skip element's saved template and
            // drawables are ready.
            initSkipBtn()

        } catch (ex: Exception) {
            // Any element failure is rethrown, so show removes the view and reports error 2000.
            throw VmaxNativeException("Error in native ad layout rendition")
        }
    }

    /**
     * A negative delay disables skipping, 0 makes the ad skippable at once, and a positive delay
     * counts down in whole seconds.
     */
    private fun initSkipBtn() {
        if (skipDelay >= 0) {
            if (skipDelay == 0L) {
                onAdSkippable()
            } else {
                // The delay is converted to milliseconds and ticks every second. With skipDelay 5,
                // a tick at 4999 ms left gives seconds 4, shown as 5s, so the display rounds
                // partial seconds up.
                mCloseDelayTimer = object : CountDownTimer(skipDelay * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (skipAdElement != null) {
                            val seconds = millisUntilFinished / 1000
                            skipAdElement!!.visibility = View.VISIBLE
                            skipAdElement!!.text =
                                if (skipAdElement!!.text != null) {
                                    if (skipAfterText != null && !TextUtils.isEmpty(skipAfterText)) {
                                        // The template "Skip in SKIP_COUNTER" becomes "Skip in
                                        // 5s", and a template without the token, such as "Skip",
                                        // becomes "Skip 5s". An empty template shows blank text.
                                        if (skipAfterText!!.contains("SKIP_COUNTER")) {
                                            skipAfterText!!.replace(
                                                "SKIP_COUNTER",
                                                "${seconds + 1}s"
                                            )
                                        } else {
                                            "$skipAfterText ${seconds + 1}s"
                                        }
                                    } else {
                                        ""
                                    }
                                } else {
                                    "${seconds + 1}"
                                }
                        }
                    }

                    // When the countdown ends, the element switches to its skippable state.
                    override fun onFinish() {
                        onAdSkippable()
                    }
                }
                mCloseDelayTimer?.start()
            }
        }
    }

    private fun onAdSkippable() {
        // Repeated calls return here without re-applying text, drawables or the listener.
        if (onAdSkippable) {
            return
        }
        onAdSkippable = true;
        if (skipAdElement != null) {
            // The skippable label comes from the element's contentDescription. A null description
            // clears the text, while an empty one leaves the last countdown text in place.
            if (skipAdElement!!.contentDescription != null) {
                val closeBtnText =
                    skipAdElement!!.contentDescription.toString()
                if (closeBtnText != null && !TextUtils.isEmpty(closeBtnText)) skipAdElement!!.text =
                    closeBtnText
            } else {
                skipAdElement!!.text = ""
            }
            // Restores the saved drawables with the same relative or absolute setter that was used
            // when they were saved.
            if (skipAdDrawable != null && Utility.isRTLSupportEnabled(context!!)) {
                skipAdElement!!.setCompoundDrawablesRelative(
                    skipAdDrawable!![0],
                    skipAdDrawable!![1],
                    skipAdDrawable!![2],
                    skipAdDrawable!![3]
                )
            } else if (skipAdDrawable != null) {
                skipAdElement!!.setCompoundDrawables(
                    skipAdDrawable!![0],
                    skipAdDrawable!![1],
                    skipAdDrawable!![2],
                    skipAdDrawable!![3]
                )
            }
            skipAdElement!!.visibility = View.VISIBLE
            // The element becomes clickable only once the ad is skippable, so it cannot close the
            // ad during the countdown.
            setClickListenerToSkipElement()
        }
    }

    private fun setClickListenerToSkipElement() {
        if (skipAdElement != null) {
            skipAdElement!!.setOnClickListener {
                VmaxLogger.showDebugLog("Ad Skipped")
                // Skipping runs the full close, which removes the view and sends onClosed.
                close()
            }
        }
    }

    private fun renderVideoElement(vastMarkup: String) {
        // A spinner fills the media slot until the video helper reports that preparation succeeded
        // or failed.
        showTempProgressbar()
        // The factory result is cast to VmaxOutstreamVideoHelper to apply settings. This path
        // relies on the outstream type returning that class.
        vmaxVideoAdHelper= VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.OUTSTREAM_VIDEO)
        (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).setVideoAdSettings(applyVideoAdSetting())
        vmaxVideoAdHelper?.setVmaxAdAssetListener(object : VmaxAdHelperListener {
            override fun onPrepared() {
                //********************START VIDEO IF NOT STARTED *******************************
                VmaxLogger.showDebugLog("VmaxAdNative ::  onPrepared() ")
                // Once prepared, the spinner is removed, the video is shown in the media slot with
                // the custom layout, and the video is marked ready. It starts only if
                // onAdVisibleFirst has already asked for it.
                removeTempProgressBar()
                vmaxVideoAdHelper!!.show(mediaLayout, customVideoLayoutId)
                checkIfLandscapeOrientation()
                isVideoReady = true
                if (shouldStartVideo!!) {
                    (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).startVideoIfNotStarted()
                }
            }

            override fun onRendered() {}
            override fun onClosed() {}
            override fun onClicked() {}

            // A preparation or rendering failure falls back to the main image, which also drops
            // the video helper.
            override fun onPrepareFailed(errorObj: VmaxError?) {
                removeTempProgressBar()
                VmaxLogger.showDebugLog("Video preparation failed. Hence attempting MainImage")
                renderMainImage()
            }

            override fun onRenderFailed(errorObj: VmaxError?) {
                removeTempProgressBar()
                VmaxLogger.showDebugLog("Video rendition failed. Hence attempting MainImage")
                renderMainImage()
            }


        })



        // Preparation runs after the listener is attached, so its callbacks reach the handlers
        // above.
        vmaxVideoAdHelper?.prepare(this.context, vastMarkup)
    }

    /**
     * Every clickable element shares the same click route through handleClick.
     */
    private fun attachClickToView(v: View) {
        v.setOnClickListener {
            VmaxLogger.showErrorLog("Native Ad Element Clicked");
            handleClick()
        }
    }

    /**
     * Errors from removing the spinner are ignored.
     */
    private fun removeTempProgressBar() {
        try {
            mediaLayout?.removeView(mVideoProgressBar)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Both variants enable replay, disable the video helper's own viewability and forward media
     * events to the host listener.
     */
    private fun applyVideoAdSetting(): VmaxVideoAdSettings {
        val videoAdSettings: VmaxVideoAdSettings
        if (vmaxNativeAdSettings != null && vmaxNativeAdSettings!!.isInterstitialAd) {
            videoAdSettings = VmaxVideoAdSettings.Builder()
                .enableReplay()
                .disableViewability()
                .setmediaEventListener(mediaAdEventListener)
                .build()
        } else {
            // Non-interstitial video also starts muted, disables immediate start (onAdVisibleFirst
            // or onPrepared starts it instead), and relays completion refresh to the host's
            // listener.
            videoAdSettings =
                VmaxVideoAdSettings.Builder()
                    .enableReplay()
                    .muteWhenStart()
                    .disableImmediateVideoStart()
                    .disableViewability()
                    .setmediaEventListener(mediaAdEventListener)
                    .setVmaxVideoRefreshListener(object : VmaxVideoAd.VmaxVideoRefreshListener {
                        override fun enableRefresh() {
                            VmaxLogger.showDebugLog("Video is completed once. Ad can be refreshed if its enabled")
                            vmaxNativeAdSettings?.vmaxVideoRefreshListener?.enableRefresh()
                        }
                    })
                    .build()
        }
        return videoAdSettings
    }

    private fun renderMainImage() {
        // The helper is dropped so pause, resume, close and onAdVisibleFirst no longer forward to
        // a failed or absent video.
        vmaxVideoAdHelper = null
        val imageView = ImageView(context)
        val requestBuilder: RequestBuilder<*> = if (vmaxNativeAdMeta?.imageMain != null && vmaxNativeAdMeta?.imageMain!!.contains(".gif")) {
            Glide.with(context!!).asGif()
                .load(vmaxNativeAdMeta?.imageMain ?: null)
        } else {
            Glide.with(context!!).load(vmaxNativeAdMeta?.imageMain ?: null)
        }
        requestBuilder.into(imageView)
        // The caller is always inside mediaLayout?.let or a video callback started from it, so
        // mediaLayout is non-null here.
        mediaLayout!!.addView(imageView)
    }

    /**
     * Must be called when the ad first becomes visible. It fires impression trackers and either
     * starts the prepared video or records that onPrepared should start it.
     */
    fun onAdVisibleFirst() {
        vmaxEventTracker?.onImpression()
        if (vmaxVideoAdHelper != null){
            if (isVideoReady!!) {
                (vmaxVideoAdHelper as VmaxOutstreamVideoHelper).startVideoIfNotStarted()
            } else {
                shouldStartVideo = true
            }
        }

    }

    /**
     * Read when the video settings are built during show, so it must be set before show.
     */
    fun setMediaAdEventListener(mediaAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = mediaAdEventListener
    }

    /**
     * Decides the interstitial video settings and landscape handling, and holds the host's refresh
     * listener. It must be set before show.
     */
    fun setNativeAdSettings(nativeAdSettings: VmaxNativeAdSettings) {
        this.vmaxNativeAdSettings = nativeAdSettings
    }

    /**
     * The spinner is centered only when the media slot is a FrameLayout or RelativeLayout. Any
     * other layout type gets no spinner, and errors are ignored.
     */
    private fun showTempProgressbar() {
        try {
            mVideoProgressBar = ProgressBar(this.context, null, android.R.attr.progressBarStyle)
            if (mVideoProgressBar!!.parent != null) {
                (mVideoProgressBar?.parent as ViewGroup).removeView(mVideoProgressBar)
            }
            mVideoProgressBar?.indeterminateDrawable?.setColorFilter(-0x9900, PorterDuff.Mode.MULTIPLY)
            if (mediaLayout is FrameLayout) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                mediaLayout?.addView(mVideoProgressBar, params)
            } else if (mediaLayout is RelativeLayout) {
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                mediaLayout?.addView(mVideoProgressBar, params)
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Takes effect only if called before the video helper reports onPrepared.
     */
    fun setCustomVideoLayout(customVideoLayoutID: Int) {
        customVideoLayoutId = customVideoLayoutID
    }

    /**
     * Orientation is read from VmaxManager's application context. Only a landscape device sends a
     * LANDSCAPE change to the video helper, and only for interstitial ads.
     */
    private fun checkIfLandscapeOrientation() {
        //--if its interstitial ad and device is in landscape then trigger orientation change
        if (vmaxNativeAdSettings != null && vmaxNativeAdSettings!!.isInterstitialAd) {
            if (Utility.fetchOrientation(VmaxManager.getInstance()!!.applicationContext!!) ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                vmaxVideoAdHelper!!.onOrientationChanged(VmaxAd.RequestedOrientation.LANDSCAPE)
            }
        }
    }

}
