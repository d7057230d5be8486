/*
 * Plays a VAST video ad through the IMA SDK behind the VmaxAdHelper interface. prepare parses the
 * ad markup JSON for an ad tag URL and reports onPrepared or onPrepareFailed. show then builds a
 * VideoView inside the given container, creates the ads loader and requests ads. The loaded
 * AdsManager sends its events to onAdEvent, which starts playback, forwards quartiles and skips to
 * the media listener, and tears the player down when all ads complete. show needs a successful
 * prepare first, because requestAds dereferences vastAdTagUri with !!.
 */
package com.dorvero.vmaxgamvideohelper

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.VideoView

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.vmaxgamvideohelper.model.VmaxAdNetwork

class VmaxAdHelperGam : VmaxAdHelper, AdEvent.AdEventListener {

    private var context: Context? = null
    private var adPlayerContainer: ViewGroup? = null
    private var sdkFactory: ImaSdkFactory? = null
    private var adsLoader: AdsLoader? = null
    private var adsManager: AdsManager? = null

    private var gamAdPlayerAdapter: VmaxGamAdPlayerAdapter? = null
    private var videoPlayer: VideoView? = null
    private var mediaController: MediaController? = null

    private var vastAdTagUri: String? = null
    private var adMarkup: String? = null

    /**
     * Set on SKIPPED and read on ALL_ADS_COMPLETED to suppress onComplete. Nothing resets it, so
     * once set it stays true for the rest of this instance.
     */
    private var isAdSkipped = false
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null

    private var vmaxAdNetwork: VmaxAdNetwork? = null

    /**
     * Moshi with the Kotlin reflection adapter maps adMarkup onto VmaxAdNetwork. Any exception is
     * only logged, which leaves vastAdTagUri unchanged (null on a first call); prepare then
     * reports that as a failure.
     */
    private fun fetchVastAdTagUri() {
        try {
            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter: JsonAdapter<VmaxAdNetwork> =
                moshi.adapter(VmaxAdNetwork::class.java)

            vmaxAdNetwork = jsonAdapter.fromJson(adMarkup)
            // The safe calls give null instead of throwing when adnetwork_params or ad_tag_url is
            // absent from the JSON.
            vastAdTagUri = vmaxAdNetwork?.adnetwork_params?.ad_tag_url
            VmaxLogger.showErrorLog("VastAdTaguri :: $vastAdTagUri")

        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Needs context from prepare and adPlayerContainer from show. It builds the player and
     * attaches it, creates the loader with its listeners, and then issues the request.
     */
    private fun init() {
        mediaController = MediaController(context)
        videoPlayer = VideoView(context)
        mediaController!!.setAnchorView(videoPlayer)
        videoPlayer!!.setMediaController(mediaController)
        val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The adapter wraps the VideoView and is handed to IMA as the player of the display
        // container. Later, SKIPPED reads its adProgress.
        gamAdPlayerAdapter = VmaxGamAdPlayerAdapter(videoPlayer!!, audioManager)
        sdkFactory = ImaSdkFactory.getInstance()
        val adDisplayContainer: AdDisplayContainer
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adPlayerContainer!!, gamAdPlayerAdapter!!)
        // FrameLayout and RelativeLayout containers get a centred wrap-content player. Any other
        // ViewGroup gets one that fills the parent in both directions.
        when (adPlayerContainer) {
            is FrameLayout -> {
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER
                adPlayerContainer!!.addView(videoPlayer, lp)
            }
            is RelativeLayout -> {
                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                adPlayerContainer!!.addView(videoPlayer, lp)
            }
            else -> {
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                adPlayerContainer!!.addView(videoPlayer, lp)
            }
        }
        var adsLoaderSettings: ImaSdkSettings? = null
        adsLoaderSettings = sdkFactory?.createImaSdkSettings()
        adsLoader = if (sdkFactory != null) {
            sdkFactory!!.createAdsLoader(context!!, adsLoaderSettings!!, adDisplayContainer)
        } else {
            null
        }
        // A loader-level error ends the attempt, and the host listener receives onRenderFailed
        // with null.
        adsLoader?.addAdErrorListener { adErrorEvent ->
            VmaxLogger.showErrorLog("Ad Error: " + adErrorEvent.error.message)
            vmaxAdHelperListener?.onRenderFailed(null)

        }
        // On load, the manager gets its own error listener, which discards the current ad break
        // before reporting failure. It also gets this class as event listener and is initialised.
        // Playback itself waits for the LOADED event in onAdEvent.
        adsLoader?.addAdsLoadedListener(AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
            adsManager = adsManagerLoadedEvent.adsManager
            if (adsManager != null) {
                adsManager?.addAdErrorListener { adErrorEvent ->
                    VmaxLogger.showErrorLog("Ad Error: " + adErrorEvent.error.message)
                    adsManager?.discardAdBreak()
                    vmaxAdHelperListener?.onRenderFailed(null)
                }
            }
            adsManager?.addAdEventListener(this@VmaxAdHelperGam)
            val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
            adsManager?.init(adsRenderingSettings)
        })
        // Requested last, so that both loader listeners are registered before any response can
        // arrive.
        requestAds()
    }

    private fun requestAds() {
        val request: AdsRequest = sdkFactory!!.createAdsRequest()
        request.setAdTagUrl(vastAdTagUri!!)
        // Returns VIDEO_TIME_NOT_READY until the VideoView knows a positive duration (it reports
        // -1 before then). After that it returns position and duration in milliseconds, for
        // example 5000 of 30000.
        request.setContentProgressProvider(ContentProgressProvider {
            if (videoPlayer!!.duration <= 0) {
                return@ContentProgressProvider VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
            VideoProgressUpdate(videoPlayer!!.currentPosition.toLong(), videoPlayer!!.duration.toLong())
        })
        adsLoader!!.requestAds(request)
    }

    /**
     * Success means a non-empty tag URL was parsed. The host listener must already be set through
     * setVmaxAdAssetListener to receive either callback.
     */
    override fun prepare(context: Context?, adData: String?) {
        this.context = context
        adMarkup = adData
        fetchVastAdTagUri()
        if (!TextUtils.isEmpty(vastAdTagUri)) {
            vmaxAdHelperListener?.onPrepared()
        } else {
            vmaxAdHelperListener?.onPrepareFailed(null)
        }
    }

    /**
     * All setup and the ad request happen in init, so each call builds a fresh player and loader
     * in the new container.
     */
    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        adPlayerContainer = adContainer
        init()
    }

    override fun handleAdClick() {

    }

    override fun onAdEvent(adEvent: AdEvent) {
        // AD_PROGRESS is left out of the log because it fires repeatedly during playback.
        if (adEvent.type !=  AdEvent.AdEventType.AD_PROGRESS) {
            VmaxLogger.showDebugLog("Event: " + adEvent.type)
        }
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {
                // LOADED follows adsManager.init in the loaded listener, so adsManager is non-null
                // here.
                adsManager!!.start()
            }
            AdEvent.AdEventType.STARTED -> {
                mediaAdEventListener?.onStart()
                vmaxAdHelperListener?.onRendered()
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                mediaAdEventListener?.onFirstQuartile()
            }
            AdEvent.AdEventType.MIDPOINT -> {
                mediaAdEventListener?.onMidPoint()
            }
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                mediaAdEventListener?.onThirdQuartile()
            }
            AdEvent.AdEventType.PAUSED -> {
                mediaAdEventListener?.onPause()
            }
            AdEvent.AdEventType.RESUMED -> {
                mediaAdEventListener?.onResume()
            }
            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                mediaAdEventListener?.onSkippableStateChange()
            }
            AdEvent.AdEventType.SKIPPED -> {
                isAdSkipped = true
                // Reports the playhead position in milliseconds at which the user skipped, read
                // from the adapter.
                mediaAdEventListener?.onAdSkipped(gamAdPlayerAdapter!!.adProgress.currentTimeMs)
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Teardown destroys the manager and clears the field, then removes the player
                // view. Only after that are the listeners notified: onComplete unless the ad was
                // skipped, then onClosed in every case.
                adsManager!!.destroy()
                adsManager = null
                adPlayerContainer?.removeView(videoPlayer)

                if (!isAdSkipped) {
                    mediaAdEventListener?.onComplete()
                }
                vmaxAdHelperListener?.onClosed()
            }
            AdEvent.AdEventType.CLICKED -> {
                vmaxAdHelperListener?.onClicked()
                // The host listener is told first, then the tracking URLs from the markup are hit.
                fireClickUrl()
            }
            else -> {
            }
        }
    }


    /**
     * resume, pause, onOrientationChanged and close do nothing; playback state follows the IMA
     * events handled above.
     */
    override fun resume() {
    }

    override fun pause() {
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
    }


    /**
     * No asset view is exposed, because the player lives inside the container passed to show.
     */
    override fun getAdAssetView(): ViewGroup? {
        return null
    }

    override fun close() {

    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    /**
     * This setter is not part of VmaxAdHelper, so callers must hold this concrete class to receive
     * quartile, skip and completion events.
     */
    fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = listener
    }

    /**
     * Adds no metadata and returns the same object.
     */
    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        return vmaxAdInfo
    }

    /**
     * Hits each click URL from the parsed markup in order. An exception from any hit is swallowed
     * and ends the loop, so the URLs after it are not hit.
     */
    private fun fireClickUrl() {
        try {
            if (vmaxAdNetwork != null && vmaxAdNetwork!!.adnetwork_params?.clickUrl != null) {
                for (str in vmaxAdNetwork!!.adnetwork_params?.clickUrl!!) {
                    VmaxLogger.showDebugLog("Click Url : $str")
                    NetworkUtil.hitUrl(str)
                }
            }
        } catch (e: Exception) {
        }
    }
}
