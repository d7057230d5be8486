/*
 * Relays each VAST video playback event to up to three receivers: the VmaxEventTracker, the
 * VmaxMediaAdEventListener, and a VmaxAdViewability measurement session. Callers first configure
 * the instance through its setters (player view and timing, OM parameters, friendly obstructions,
 * fullscreen flag, click URLs). onStart then copies that state into a VmaxVastViewabilityMeta and
 * starts the session. Later events record named viewability events into that session, and onClose
 * ends it after a delay. The disableViewability flag gates every viewability call, while the
 * tracker and listener are reached through safe calls and skipped when unset.
 */
package com.dorvero.ng.videohelper.videoAdHelper.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.enums.AdViewabilityType
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVastAdEventInterface
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewability
import com.dorvero.ng.internal.VmaxCtaHandler
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.utilities.VmaxLogger.Companion.showDebugLog
import com.dorvero.ng.utilities.VmaxLogger.Companion.showErrorLog
import com.dorvero.ng.vasthelper.model.OmTrackerParams
import com.dorvero.viewability.VmaxVastViewabilityMeta
import com.dorvero.viewability.model.FriendlyObstructionModel

class VmaxVmaxVastAdEventTracker : VmaxVastAdEventInterface {
    /**
     * Created lazily on the first non-null add and only ever appended to, so obstructions from
     * several calls accumulate until onStart copies the list reference into the meta.
     */
    private var friendlyObstructions: MutableList<FriendlyObstructionModel>? = null
    private var deepLinkUrl: String? = null
    private var clickThroughUrl: String? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    private var vastPlayerView: View? = null
    private var vmaxVastViewabilityMeta: VmaxVastViewabilityMeta? = null
    private var vmaxAdViewability: VmaxAdViewability? = null
    /**
     * Both stay -1 until setViewabilityAdDetails runs; a meta built before that call carries -1
     * for delay and duration.
     */
    private var delay = -1L
    private var duration = -1L
    /**
     * Nothing in this class clears the flag, so once set it suppresses startSession, recordAdEvent
     * and endSession for the rest of the instance's life.
     */
    private var disableViewability = false
    private var fullscreenAd = false
    private var vmaxEventTracker: VmaxEventTracker? = null
    private var omTrackerParams: OmTrackerParams? = null

    /**
     * Runs at construction, so VmaxRegistry and VmaxManager must already exist with an application
     * context, or the !! calls throw.
     */
    init {
        initializeAdViewability()
    }

    private fun initializeAdViewability() {
        val vmaxViewability: VmaxViewability? = VmaxRegistry.getInstance()!!.getVmaxViewabilityInstance()

        // With no registered viewability instance the field stays null, and every later
        // viewability call becomes a no-op through the safe calls.
        if (vmaxViewability != null) {
            vmaxViewability.initialize(
                VmaxManager.getInstance()!!.applicationContext!!
            )
            vmaxAdViewability = vmaxViewability.getAdViewability(
                VmaxManager.getInstance()!!.applicationContext!!,
                AdViewabilityType.VIDEO
            )
        }
    }

    /**
     * handle click listener
     */
    private fun performAdClick(vastUrl: String?, context: Context?): Boolean {
        // Context must be non-null here, or the !! call throws. A null URL is not clicked.
        if (vastUrl != null && VmaxCtaHandler.performClick(context!!, vastUrl)) {
            // Tracker and viewability clicks are recorded only when the CTA handler reports
            // success; returning false lets onClick fall back to the next URL.
            if (vmaxEventTracker != null) {
                vmaxEventTracker!!.onClick()
            }
            if (!disableViewability && vmaxAdViewability != null) {
                vmaxAdViewability?.recordAdEvent("click")
            }

            return true
        }
        return false
    }

    /**
     * A null omTrackerParams also takes this branch, since each safe call yields null. Dropping
     * vmaxAdViewability disables startSession, recordAdEvent and the delayed endSession for this
     * instance from then on.
     */
    private fun prepareVastViewabilityParams() {
        if (omTrackerParams?.vendorKey.isNullOrEmpty()
            || omTrackerParams?.javaScripResourceUrl.isNullOrEmpty()
            || omTrackerParams?.verificationParams.isNullOrEmpty()
        ) {
            vmaxAdViewability = null
            showDebugLog("OM parameters missing")
            return
        }
        // Built fresh on every call from the fields as they stand now; playerView is null if
        // setViewabilityAdDetails was never called.
        vmaxVastViewabilityMeta = VmaxVastViewabilityMeta().apply {
            this.playerView = vastPlayerView
            this.duration = this@VmaxVmaxVastAdEventTracker.duration
            this.delay = this@VmaxVmaxVastAdEventTracker.delay
            vendorKey = omTrackerParams?.vendorKey
            javaScripResourceUrl = omTrackerParams?.javaScripResourceUrl
            verificationParams = omTrackerParams?.verificationParams
            this.friendlyObstructions = this@VmaxVmaxVastAdEventTracker.friendlyObstructions
            this.isFullscreenAd = this@VmaxVmaxVastAdEventTracker.fullscreenAd
        }
    }

    /**
     * A null argument is ignored, and repeated calls append without removing duplicates.
     */
    override fun addFriendlyObstructions(adFriendlyObstructions: List<Any?>?) {
        try {
            if (adFriendlyObstructions == null) {
                return
            }
            if (friendlyObstructions == null) {
                friendlyObstructions = mutableListOf()
            }
            friendlyObstructions!!.addAll(adFriendlyObstructions as MutableList<FriendlyObstructionModel>)
        }catch (e: java.lang.Exception) {
            // A failure while appending is logged and swallowed, leaving any obstructions added
            // earlier in place.
            showErrorLog("ERROR :: ${e.message}")
            e.printStackTrace()
        }
    }

    fun disableViewability() {
        disableViewability = true
    }

    fun getOmTrackerParams(): OmTrackerParams? {
        return omTrackerParams
    }

    override fun getTracker(): VmaxEventTracker? {
        return vmaxEventTracker
    }

    override fun onAdSkipped(skipTimeInMillis: Long) {
        showDebugLog("VmaxVastAdEventTracker :: onAdSkipped()")
        mediaAdEventListener?.onAdSkipped(skipTimeInMillis)
        vmaxEventTracker?.onSkip("skip")
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("skipped")
    }

    override fun onClick(context: Context?) {
        showDebugLog("VmaxVastAdEventTracker :: onClick()")
        showDebugLog("VmaxVastAdEventTracker  deepLinkUrl :: $deepLinkUrl")
        // The deep link is tried first; if it is empty, null, or cannot be opened, the
        // click-through URL is tried. If both fail, no click is recorded anywhere.
        if(!TextUtils.isEmpty(deepLinkUrl)) {
            if (!performAdClick(deepLinkUrl, context)) {
                performAdClick(clickThroughUrl, context)
            }
        }else{
            performAdClick(clickThroughUrl, context)
        }
    }

    override fun onClose() {
        showDebugLog("VmaxVastAdEventTracker :: onClose()")
        vmaxEventTracker?.onClose("close")
        mediaAdEventListener?.onClose()
        if (!disableViewability) {
            // The posted block reads vmaxAdViewability when it runs on the main thread, not at
            // posting time, whatever thread onClose was called on.
            Handler(Looper.getMainLooper()).postDelayed({ // add a delay of 1 second before destroying
                vmaxAdViewability?.endSession()
            }, 1000)
        }
    }

    override fun onComplete() {
        showDebugLog("VmaxVastAdEventTracker :: onComplete()")
        vmaxEventTracker?.onComplete()
        mediaAdEventListener?.onComplete()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("complete")
    }

    /**
     * Errors reach only the event tracker: the listener and the viewability session are not told.
     * The code is passed as text alongside the token "{errorcode}", so error code 400 is sent as
     * "400".
     */
    override fun onError(errorObj: VmaxError) {
        showDebugLog("VmaxVastAdEventTracker :: onError() : ${errorObj.errorCode}")
        vmaxEventTracker?.onError(
            "error",
            "{errorcode}",
            errorObj.errorCode.toString()
        )
    }

    override fun onExitFullscreen() {
        showDebugLog("VmaxVastAdEventTracker :: onExitFullscreen()")
        vmaxEventTracker?.onExitFullscreen("exitFullscreen")
        mediaAdEventListener?.onExitFullscreen()
        // The viewability event names differ from the tracker's: leaving fullscreen is recorded as
        // "collapse" and entering it as "expand".
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("collapse")
    }

    override fun onFirstQuartile() {
        showDebugLog("VmaxVastAdEventTracker :: onFirstQuartile()")
        vmaxEventTracker?.onFirstQuartile("firstQuartile")
        mediaAdEventListener?.onFirstQuartile()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("firstQuartile")
    }

    override fun onFullscreen() {
        showDebugLog("VmaxVastAdEventTracker :: onFullscreen()")
        vmaxEventTracker?.onFullscreen("fullscreen")
        mediaAdEventListener?.onFullscreen()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("expand")
    }

    override fun onMidPoint() {
        showDebugLog("VmaxVastAdEventTracker :: onMidPoint()")
        vmaxEventTracker?.onMidpoint("midpoint")
        mediaAdEventListener?.onMidPoint()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("midpoint")
    }

    override fun onMute(volumeLevel: Float) {
        showDebugLog("VmaxVastAdEventTracker :: onMute()")
        vmaxEventTracker?.onMute("mute")
        mediaAdEventListener?.onMute(volumeLevel)
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("mute")
    }

    override fun onPause() {
        showDebugLog("VmaxVastAdEventTracker :: onPause()")
        vmaxEventTracker?.onPause("pause")
        mediaAdEventListener?.onPause()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("pause")
    }

    /**
     * The impression goes to the listener and tracker only; no viewability event is recorded
     * because the session does not begin until onStart.
     */
    override fun onRender() {
        showDebugLog("VmaxVastAdEventTracker :: onImpression()")
        mediaAdEventListener?.onImpression()
        vmaxEventTracker?.onImpression()
    }

    override fun onResume() {
        showDebugLog("VmaxVastAdEventTracker :: onResume()")
        vmaxEventTracker?.onResume("resume")
        mediaAdEventListener?.onResume()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("resume")
    }

    /**
     * The listener is told of the state change, but nothing is recorded for viewability.
     */
    override fun onSkippableStateChange() {
        showDebugLog("VmaxVastAdEventTracker :: onSkippableStateChange()")
        vmaxEventTracker?.onPause("skippableStateChange")

        mediaAdEventListener?.onSkippableStateChange()
    }

    override fun onStart() {
        showDebugLog("VmaxVastAdEventTracker :: onStart()")
        vmaxEventTracker?.onStart("start")
        mediaAdEventListener?.onStart()
        // prepareVastViewabilityParams must run before startSession so the session gets a current
        // meta, and the session must start before the "start" event is recorded. When OM
        // parameters are missing, both later calls are skipped because the field was nulled.
        if (!disableViewability) {
            prepareVastViewabilityParams()
            vmaxAdViewability?.startSession(vmaxVastViewabilityMeta)
            vmaxAdViewability?.recordAdEvent("start")
        }

    }

    override fun onThirdQuartile() {
        showDebugLog("VmaxVastAdEventTracker :: onThirdQuartile()")
        vmaxEventTracker?.onThirdQuartile("thirdQuartile")
        mediaAdEventListener?.onThirdQuartile()
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("thirdQuartile")
    }

    override fun onUnmute(volumeLevel: Float) {
        showDebugLog("VmaxVastAdEventTracker :: onUnmute()")
        vmaxEventTracker?.onUnmute("unmute")
        mediaAdEventListener?.onUnmute(volumeLevel)
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("unmute")
    }

    /**
     * Only the viewability session hears about volume changes; volumeLevel is not forwarded to the
     * tracker or listener.
     */
    override fun onVolumeChange(volumeLevel: Float) {
        showDebugLog("VmaxVastAdEventTracker :: VolumeLevel()")
        if (!disableViewability) vmaxAdViewability?.recordAdEvent("volumeChange")
    }

    /**
     * Either URL may be null; onClick treats a null or empty deep link as absent and uses the
     * click-through URL.
     */
    fun setClickUrl(deepLink: String?, clickThrough: String?) {
        this.deepLinkUrl = deepLink
        this.clickThroughUrl = clickThrough
    }

    override fun setMediaAdEventListener(videoAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = videoAdEventListener
    }

    /**
     * Read only when onStart builds the viewability meta, so setting it after onStart has no
     * effect on the running session.
     */
    fun setOmTrackerParams(omTrackerParams: OmTrackerParams) {
        this.omTrackerParams = omTrackerParams
    }

    fun setFullscreenAd(fullscreenAd: Boolean) {
        this.fullscreenAd = fullscreenAd
    }

    override fun setTracker(vmaxEventTracker: VmaxEventTracker?) {
        this.vmaxEventTracker = vmaxEventTracker
    }

    /**
     * These values reach the viewability session only if set before onStart, which copies them
     * into the meta.
     */
    override fun setViewabilityAdDetails(
        playerView: View,
        delay: Long,
        duration: Long
    ) {
        this.vastPlayerView = playerView
        this.delay = delay
        this.duration = duration
    }

}
