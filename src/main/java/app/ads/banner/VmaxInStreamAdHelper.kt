/*
 * Decides when in-stream video ads may start over a stream, requests them from the ad SDK, and
 * drives an overlay layout through each ad's lifecycle. The pre-roll and mid-roll checks use
 * stream eligibility, time since the last recorded ad and a watched-content counter to decide
 * whether to invoke the caller's startAd callback; the caller then calls renderInStreamAd, which
 * sets adInProgress and builds the request in fetchAndRenderAd. SDK callbacks update shared flags
 * (adInProgress, skippable, adFinished, thumbnailUrl) and forward events to the listener
 * registered by the latest renderInStreamAd call. While an ad is rendered, a main-thread coroutine
 * rebinds thumbnails and skip controls every 500 ms until the media closes or a later render
 * replaces it. All of this state lives in one singleton, so every caller shares one ad flow.
 */
package app.ads.banner

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.EmulatorDetector
import app.util.RemoteConfig
import app.util.dpToPx
import app.util.loadImage
import app.util.logMessage
import app.util.now
import app.util.parseAgeFromDate
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.getUser
import app.util.getUserPermission
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.stream.Video
import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.enums.Orientation
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAdEventListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal object VmaxInStreamAdHelper {

    /**
     * Set true in renderInStreamAd and cleared when the ad is ready, times out, fails, or the
     * request cannot be built; while it is true both maybeStart methods return without starting
     * anything.
     */
    private var adInProgress = false
    private var updateJob: Job? = null
    private var thumbnailUrl: String? = null
    /**
     * Milliseconds from just before ad space creation until onAdReady; compared against the
     * configured adTimeout.
     */
    var adLoadTimeMillis: Long? = null
    /**
     * Reset to false at each impression and set true once the SDK reports the skippable state;
     * controls thumbnail visibility and the skip icon.
     */
    private var skippable: Boolean = false
    /**
     * Distinguishes an ad that completed or was skipped from one closed early, so onClose reports
     * forceSkip only in the early case.
     */
    private var adFinished: Boolean = false
    var pipMode: Boolean = false
    /**
     * Set by recordAdStartTime; null means no ad start has been recorded, which
     * getSecondsSinceLastAd turns into 0.
     */
    var lastAdShownTime: Long? = null
    var contentWatchedCount = 0

    internal interface InStreamAdListener {
        fun onAdRequested() // ad request sent
        fun onAdImpression() // ad being shown
        fun onExitFullscreen()
        fun onFullscreen()
        /**
         * forceSkip is true when the media closed before onComplete or onAdSkipped, and false when
         * the user skipped.
         */
        fun onAdClosed(forceSkip: Boolean)
        fun onAdCompleted()
        fun onAdClicked()
        fun onAdFailed(errorCode: Int?, errorDescription: String?, errorTitle: String?)
        fun onAdTimeout()
    }

    /**
     * Replaced on each renderInStreamAd call; every SDK callback forwards to whichever listener is
     * current at that moment.
     */
    private var inStreamAdListener: InStreamAdListener? = null

    /**
     * Both configs are read once on first use and kept for the life of the process; a null config
     * makes isAdEligible return false.
     */
    private val adConfig by lazy { RemoteConfig.getAdConfig()?.streamAds?.inStreamAds }
    private val streamersConfig by lazy { RemoteConfig.getInStreamAdStreamers() }

    /**
     * Runs on the main dispatcher, so the periodic loop in bindAdSpace can touch views directly.
     */
    private val coroutineScope = MainScope()

    /**
     * Stores the thumbnail for later binding even when the SDK is unavailable; custom data is sent
     * only when both the SDK instance and its application object exist.
     */
    fun applyCustomData(video: Video?) {
        thumbnailUrl = video?.thumbnail
        VmaxManager.getInstance()?.vmaxApplication?.let { vmaxApplication ->
            val customData = HashMap<String, String>()
            // Keys whose source value is null are left out of the map, while screen, advid and
            // deviceos are always sent.
            video?.streamer?.streamerType?.toString()?.let { customData["streamer_type"] = it }
            video?.game?.uid?.let { customData["category_id"] = it }
            video?.streamer?.uid?.let { customData["streamer_id"] = it }
            getUser()?.userType?.toString()?.let { customData["user_type"] = it }
            customData["screen"] = "stream"
            customData["advid"] = EmulatorDetector.getSimState()
            customData["deviceos"] = "android"
            // The dob key carries the age computed from a dd/MM/yyyy date, not the date itself.
            getUser()?.dateOfBirth?.let { parseAgeFromDate(it, "dd/MM/yyyy") }?.toString()?.let { customData["dob"] = it }
            vmaxApplication.setCustomData(customData)
        }
    }

    fun maybeStartMidRollAd(video: Video?, startAd: (adTagID: String) -> Unit) {
        "VMAXInStreamAdHelper".logMessage("shouldShowMidRollAd")
        if (adInProgress) return
        if (isAdEligible(video)) {
            val midRollAdInterval = adConfig?.midRollAdInterval ?: 0
            "VMAXInStreamAdHelper".logMessage("midRollAdInterval -> $midRollAdInterval contentWatchedAfterAdShown -> $contentWatchedCount")
            // Means 1 <= interval < count: with an interval of 3 the count must reach 4; a missing
            // interval defaults to 0 and never matches.
            if (midRollAdInterval in 1 until contentWatchedCount) {
                "VMAXInStreamAdHelper".logMessage("midRollAdInterval in 1 until contentWatchedAfterAdShown")
                // Strict comparison; with no recorded ad start the seconds value is 0, so this
                // holds only if minAdInterval is negative.
                if (getSecondsSinceLastAd() > (adConfig?.minAdInterval ?: 0)) {
                    // Only the first configured tag is used; an empty or missing list starts
                    // nothing.
                    adConfig?.midRollAdTags?.firstOrNull()?.let { adTagID ->
                        "VMAXInStreamAdHelper".logMessage("started mid roll ad -> $adTagID")
                        startAd(adTagID)
                    }
                }
            }
        }
    }

    fun updateThumbnailUrl(thumbnail: String) {
        thumbnailUrl = thumbnail
    }

    /**
     * Runs on every tick of the update loop, so thumbnail, skip state and PiP visibility follow
     * changes made after the ad was rendered.
     */
    private fun bindThumbnails(adSpaceLayout: ViewGroup) {
        updateSkipCounter(adSpaceLayout)
        adSpaceLayout.findViewById<ImageView>(R.id.streamThumbnail)?.loadImage(adSpaceLayout.context.applicationContext, thumbnailUrl)
        adSpaceLayout.findViewById<ImageView>(R.id.nonSkipStreamThumbnail)?.loadImage(adSpaceLayout.context.applicationContext, thumbnailUrl)
        adSpaceLayout.findViewById<RelativeLayout>(R.id.adControllerLayout)?.setVisibleOrGone(!pipMode)
    }

    /**
     * The stream thumbnail shows only while the ad is not yet skippable; once skippable, the
     * counter gets the skip icon at its end and 8dp start padding instead of 4dp on all sides.
     */
    fun updateSkipCounter(adSpaceLayout: ViewGroup) {
        adSpaceLayout.findViewById<ImageView>(R.id.streamThumbnail)?.setVisibleOrGone(!skippable)
        adSpaceLayout.findViewById<TextView>(R.id.skipCounter)?.apply {
            if (skippable) setPadding(8.dpToPx(), 4.dpToPx(), 0.dpToPx(), 4.dpToPx()) else setPadding(4.dpToPx(), 4.dpToPx(), 4.dpToPx(), 4.dpToPx())
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (skippable) R.drawable.ic_ad_skip else 0, 0)
        }
    }

    /**
     * Called from onAdRender; picks the skippable or non-skippable container and starts the
     * periodic rebinding loop.
     */
    private fun bindAdSpace(vmaxAdSpace: VmaxAdSpace?, container: ViewGroup) {
        // Cancels a previous loop first so repeated renders never leave two loops running.
        cancelUpdateJob()
        // A missing offset becomes -1: for example, 5 shows the skippable container and -1 the
        // non-skippable one, and exactly one of the two is visible.
        val skipOffset = vmaxAdSpace?.vmaxAd?.getVmaxAdInfo()?.skipOffset ?: -1L
        "VMAXInStreamAdHelper".logMessage("skipOffset -> $skipOffset")
        container.findViewById<ConstraintLayout?>(R.id.nonSkipAbleAdContainer)?.setVisibleOrGone(skipOffset < 0)
        container.findViewById<ConstraintLayout?>(R.id.skipAbleAdContainer)?.setVisibleOrGone(skipOffset > -1)
        container.findViewById<ImageView?>(R.id.streamThumbnail)?.loadImage(container.context.applicationContext, thumbnailUrl)
        container.findViewById<ImageView?>(R.id.nonSkipStreamThumbnail)?.loadImage(container.context.applicationContext, thumbnailUrl)
        updateSkipCounter(container)
        // Loops until cancelUpdateJob, called on the next bind or on media onClose; delay is where
        // cancellation takes effect.
        updateJob = coroutineScope.launch {
            while (true) {
                bindThumbnails(container)
                delay(500)
            }
        }
    }

    private fun cancelUpdateJob() {
        updateJob?.cancel()
        updateJob = null
    }


    /**
     * Both maybeStart checks measure the interval from this timestamp.
     */
    fun recordAdStartTime() {
        lastAdShownTime = now()
    }


    /**
     * Starts at most one pre-roll per call, using the first configured tag.
     */
    fun maybeStartPreRollAd(video: Video?, startAd: (adTagID: String) -> Unit) {
        if (adInProgress) return
        if (isAdEligible(video)) {
            // For a first ad, with no recorded start, the value is 0, so the pre-roll starts
            // regardless of minAdInterval.
            if (getSecondsSinceLastAd() == 0L) {
                // No ad start recorded yet, or it was under a second ago
                adConfig?.preRollAdTags?.firstOrNull()?.let { tag ->
                    "VMAXInStreamAdHelper".logMessage("started pre roll ad -> $tag")
                    startAd(tag)
                    return
                }
            }
            // With minAdInterval 300, an ad started 301 seconds ago passes and one 300 seconds ago
            // does not.
            if (getSecondsSinceLastAd() > (adConfig?.minAdInterval ?: 0)) {
                // Minimum interval since the last ad has passed
                adConfig?.preRollAdTags?.firstOrNull()?.let { tag ->
                    "VMAXInStreamAdHelper".logMessage("started pre roll ad -> $tag")
                    startAd(tag)
                    return
                }
            }
        }
    }

    /**
     * Creates a secure, landscape, non-interstitial ad space, attaches both listeners, then sends
     * the request; the load timer starts before creation.
     */
    private fun fetchAndRenderAd(adTagID: String, context: Context, container: ViewGroup) {
        "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID")
        val startTime = now()
        val adSpace = VmaxManager.getInstance()?.createVmaxAdSpace(adTagID, context)?.apply {
            setSecure(true)
            setRequestedAdOrientation(Orientation.LANDSCAPE)
            setInterstitialExperience(false)
            setAdEventListener(object : VmaxAdEventListener {

                override fun onAdReady(adSpace: VmaxAdSpace?) {
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdReady()")
                    // Closes any ad already registered under this tag before registering the new
                    // space.
                    VmaxAdHelper2.closeAd(adTagID)
                    VmaxAdHelper2.registerAdSpace(adTagID, adSpace)
                    adLoadTimeMillis = (now() - startTime)
                    // Defaults to 5000 ms when config has no adTimeout: a load of 6200 ms against
                    // 5000 closes the ad and calls onAdTimeout without showing anything.
                    if ((adLoadTimeMillis?.toInt()
                            ?: 0) >= (adConfig?.adTimeout ?: 5000)
                    ) {
                        "VMAXInStreamAdHelper".logMessage("Ad took -> ${adLoadTimeMillis?.toInt()} timeout -> ${adConfig?.adTimeout}")
                        VmaxAdHelper2.closeAd(adTagID)
                        inStreamAdListener?.onAdTimeout()
                        adInProgress = false
                        return
                    }
                    (container.context as? Activity)?.let { safeActivity ->
                        if (!safeActivity.isFinishing) {
                            container.setVisible()
                            showAd(container, R.layout.instream_ad_layout)
                        }
                    }
                    // The flag covers only the loading phase and is cleared here, before playback
                    // ends.
                    adInProgress = false
                }

                override fun onAdError(
                    adSpace: VmaxAdSpace?,
                    vmaxError: VmaxError?
                ) {
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdError() :: ${vmaxError?.errorDescription} - ${vmaxError?.errorCode}")
                    container.setGone()
                    inStreamAdListener?.onAdFailed(vmaxError?.errorCode, vmaxError?.errorDescription, vmaxError?.errorTitle)
                    adInProgress = false
                }

                override fun onAdRefresh(adSpace: VmaxAdSpace?) {
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdRefresh()")
                }

                override fun onAdRender(vmaxAdSpace: VmaxAdSpace?) { //ad is being rendered on the screen
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdRender()")
                    bindAdSpace(vmaxAdSpace, container)
                }

                override fun onAdClick(adSpace: VmaxAdSpace?) {
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdClick()")
                    inStreamAdListener?.onAdClicked()
                }

                // Hides the container and unregisters the space so the tag holds no stale ad.
                override fun onAdClose(adSpace: VmaxAdSpace?) {
                    "VMAXInStreamAdHelper".logMessage("fetchAndRenderInStreamAd -> $adTagID ::  onAdClose()")
                    container.setGone()
                    VmaxAdHelper2.registerAdSpace(adTagID, null)
                    prepareAdContext(adTagID, context)
                }

            })

            setMediaAdEventListener(object : VmaxMediaAdEventListener {

                override fun onStart() {
                    "VMAXInStreamAdHelper".logMessage("onStart")
                }

                // Clears the thumbnail, so the next ad needs applyCustomData or updateThumbnailUrl
                // to show one.
                override fun onClose() {
                    "VMAXInStreamAdHelper".logMessage("onClose")
                    if (!adFinished) inStreamAdListener?.onAdClosed(true)
                    cancelUpdateJob()
                    thumbnailUrl = null
                }

                override fun onFullscreen() {
                    "VMAXInStreamAdHelper".logMessage("onFullscreen")
                    inStreamAdListener?.onFullscreen()
                }

                override fun onExitFullscreen() {
                    "VMAXInStreamAdHelper".logMessage("onExitFullscreen")
                    inStreamAdListener?.onExitFullscreen()
                }

                override fun onMute(volumeLevel: Float) {
                    "VMAXInStreamAdHelper".logMessage("onMute")
                }

                override fun onUnmute(volumeLevel: Float) {
                    "VMAXInStreamAdHelper".logMessage("onUnMute")
                }

                // Resets per-ad flags so state from a previous ad does not carry into this one.
                override fun onImpression() {
                    "VMAXInStreamAdHelper".logMessage("onImpression")
                    skippable = false
                    adFinished = false
                    inStreamAdListener?.onAdImpression()
                }

                override fun onPause() {
                    "VMAXInStreamAdHelper".logMessage("onPause")
                }

                override fun onResume() {
                    "VMAXInStreamAdHelper".logMessage("onResume")
                }

                override fun onComplete() {
                    "VMAXInStreamAdHelper".logMessage("onComplete")
                    adFinished = true
                    inStreamAdListener?.onAdCompleted()
                }

                // One-way; stays true until the next impression resets it.
                override fun onSkippableStateChange() {
                    "VMAXInStreamAdHelper".logMessage("onSkippAbleStateChange")
                    skippable = true
                }

                override fun onFirstQuartile() {
                    "VMAXInStreamAdHelper".logMessage("onFirstQuartile")
                }

                override fun onMidPoint() {
                    "VMAXInStreamAdHelper".logMessage("onMidPoint")
                }

                override fun VolumeLevel(level: Float) {
                    "VMAXInStreamAdHelper".logMessage("VolumeLevel")
                }

                override fun onThirdQuartile() {
                    "VMAXInStreamAdHelper".logMessage("onThirdQuartile")
                }

                // Marks the ad finished so the following onClose does not report forceSkip.
                override fun onAdSkipped(duration: Long) {
                    "VMAXInStreamAdHelper".logMessage("onAdSkipped")
                    adFinished = true
                    inStreamAdListener?.onAdClosed(false)
                }
            })
        }

        // If the SDK instance, ad space or request builder is null, the run branch clears
        // adInProgress so later starts are not blocked; the run branch also runs when no listener
        // is set, since the let returns the listener call's result.
        adSpace?.let { space ->
            VmaxManager.getInstance()?.createAdspotRequestBuilder()?.addAdSpace(space)?.build()
        }?.let {
            VmaxManager.getInstance()?.process(it)
            inStreamAdListener?.onAdRequested()
        } ?: run { adInProgress = false }
    }

    /**
     * Public entry point: returns without touching any state when ads are disabled or the user is
     * ad-free.
     */
    fun renderInStreamAd(adTagID: String, container: ViewGroup, listener: InStreamAdListener) {
        "VMAXInStreamAdHelper".logMessage("renderInStreamAd -> $adTagID")
        // Only an explicit false disables ads; a missing config lets the request proceed.
        if (adConfig?.adEnabled == false) return
        if (getUserPermission().isAdFree) return
        adInProgress = true
        inStreamAdListener = listener
        VmaxAdHelper2.getAdSpace(adTagID)
        "VMAXInStreamAdHelper".logMessage("renderInStreamAd No cache-> $adTagID")
        fetchAndRenderAd(adTagID, container.context, container)
    }

    fun prepareAdContext(adTagID: String, context: Context) {
    }

    /**
     * Pauses the ad registered under tagID in VmaxAdHelper2.
     */
    fun markAdRendered(tagID: String) {
        VmaxAdHelper2.pauseAd(tagID)
    }

    /**
     * Closes the ad registered under tagID in VmaxAdHelper2.
     */
    fun removeCachedAd(tagID: String) {
        VmaxAdHelper2.closeAd(tagID)
    }

    /**
     * Resumes the ad registered under tagID in VmaxAdHelper2.
     */
    fun trackAdImpression(tagID: String) {
        VmaxAdHelper2.resumeAd(tagID)
    }

    /**
     * Truncates to whole seconds, so 90500 ms gives 90; no recorded start gives 0, the same as a
     * start under a second ago.
     */
    fun getSecondsSinceLastAd(): Long {
        return lastAdShownTime?.let {
            TimeUnit.MILLISECONDS.toSeconds(now() - (lastAdShownTime ?: 0))
        } ?: 0L
    }

    /**
     * Mid-roll checks compare this counter against midRollAdInterval.
     */
    fun resetContentWatched() {
         contentWatchedCount = 0
    }

    fun incrementContentWatched() {
        contentWatchedCount++
    }

    fun resetPipMode() {
        pipMode = false
    }

    fun exitPipMode() {
        pipMode = false
    }

    /**
     * The stream status must be listed first; then allow-all mode blocks only excluded streamers,
     * and otherwise only included streamers pass.
     */
    private fun isAdEligible(video: Video?): Boolean {
        if (adConfig?.enabledByStreamStatus?.contains(video?.status) == true) {
            val streamerId=video?.streamer?.uid
            // The == false and == true checks mean a missing streamer list makes the stream
            // ineligible in either mode.
            return if (adConfig?.adEnabledForAllStreamers == true) streamersConfig?.excludedStreamers?.contains(streamerId) == false
                   else streamersConfig?.includedStreamers?.contains(streamerId) == true
        }
        return false
    }
}
