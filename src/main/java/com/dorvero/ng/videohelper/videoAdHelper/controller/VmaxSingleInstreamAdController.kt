/*
 * Drives one VAST instream ad from parsed markup through playback to teardown. prepare takes the
 * first parsed ad and fills a VmaxEachAd with its companions, tracking URLs and selected media
 * file, then gives it to a player plugin from the factory, which caches it. show attaches the
 * player and readies an end card when a companion slotted "endcard" was found. Player callbacks
 * return here through VmaxVideoPlayerListener and are forwarded to the helper listener; a close
 * without skip shows the end card instead of closing at once. Settings and listeners should be set
 * before prepare, since prepare reads them while building the tracker and end card.
 */
package com.dorvero.ng.videohelper.videoAdHelper.controller

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxEndCard
import com.dorvero.ng.interfaces.VmaxVideoPlayerListener
import com.dorvero.ng.internal.VmaxEventMeta
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.VmaxVastParserController
import com.dorvero.ng.vasthelper.model.TrackingEvent
import com.dorvero.ng.vasthelper.model.VastAdMeta
import com.dorvero.ng.vasthelper.model.VmaxEachAd
import com.dorvero.ng.vasthelper.util.VmaxVastMediaSelector
import com.dorvero.ng.videohelper.error.VmaxVideoError
import com.dorvero.ng.videohelper.error.VmaxVideoException
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxEndCardRenderer
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVmaxVastAdEventTracker
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPP
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPPFactory

class VmaxSingleInstreamAdController : VmaxVideoAdController, VmaxVideoPlayerListener {
    /**
     * Only the first parsed ad is kept; later methods dereference it with !!, so they depend on
     * prepare having run.
     */
    private var vastAdMeta: VastAdMeta? = null
    /**
     * Non-null only when an "endcard" companion was found, and cleared if the end card reports an
     * error, which makes onClose fall back to an immediate close.
     */
    private var endCardRenderer: VmaxEndCardRenderer? = null
    private var videoAdSettings: VmaxVideoAdSettings? = null
    private var endCardListener: VmaxEndCard.VmaxEndCardListener? = null
    private var vmaxEventTracker: VmaxEventTracker? = null
    private var context: Context? = null
    private var vmaxVastParserController: VmaxVastParserController? = null
    /**
     * Saved by show so onClose can render the end card into the same container the video used.
     */
    private var adContainer: ViewGroup? = null
    private var vastMarkup: String? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var companionReceivedListener: VmaxCompanionReceivedListener? = null
    private var vmaxVPP: VmaxVPP? = null

    override fun prepare(
        context: Context?,
        vastParserController: VmaxVastParserController?,
        markup: String?
    ) {
        this.context = context
        vmaxVastParserController = vastParserController
        vastMarkup = markup
        try {
            // Only index 0 is used; any other ads in the list are ignored.
            vastAdMeta = vmaxVastParserController!!.adModelList[0] as VastAdMeta?
            val podAd = VmaxEachAd()
            // Order matters: prepareTracker must run before the media check below, because the
            // error ping there goes through the tracker it creates, and prepareAdMeta sets the
            // media URL that check reads.
            checkForCompanions(podAd)
            prepareTracker(podAd)
            prepareAdMeta(podAd)

            // With no usable media file, error 401 is sent to the VAST error URLs with
            // "{errorcode}" replaced by its code, and preparation stops before any player is
            // created.
            if (podAd.mediaUrl.isNullOrEmpty()) {
                val errorObj: VmaxError =
                    VmaxVideoError(401)
                vmaxEventTracker?.onError(
                    "error",
                    "{errorcode}",
                    errorObj.errorCode.toString()
                )
                vmaxAdHelperListener?.onPrepareFailed(errorObj)
                return
            }
            prepareVPP(podAd)
        } catch (e: VmaxVideoException) {
            VmaxLogger.showErrorLog("Error in Video helper : ${e.message}")
            vmaxAdHelperListener?.onPrepareFailed(VmaxVideoError(401))
        }
    }

    /**
     * Called from show after the player is attached; it does nothing when no end card companion
     * was found.
     */
    private fun prepareEndCard() {
        if (endCardRenderer != null) {
            endCardRenderer!!.setCloseDelay(5)
            endCardRenderer!!.setEndCardListener(object : VmaxEndCardRenderer.VmaxEndcardListener {
                override fun onRender() {
                    VmaxLogger.showDebugLog("End card Rendered")
                    endCardListener?.onEndcardRender()
                }

                override fun onSkip() {
                    endCardListener?.onEndcardSkip()
                }

                override fun onClose() {
                    VmaxLogger.showDebugLog("End card Close")
                    // When an end card follows playback, the session ends here, because
                    // onClose(false) skipped the release and the closed callback.
                    vmaxVPP?.release()
                    vmaxAdHelperListener?.onClosed()
                    endCardListener?.onEndcardClose()
                }

                override fun onError() {
                    VmaxLogger.showDebugLog("End card Error")
                    endCardListener?.onEndcardError()
                    // With the renderer dropped, a later player onClose releases and reports
                    // closed directly instead of trying the end card again.
                    endCardRenderer = null
                }

                override fun onComplete() {
                  endCardListener?.onEndcardComplete()
                }

                override fun onClick() {
                    endCardListener?.onEndcardClick()
                }

                override fun onReady() {
                    VmaxLogger.showDebugLog("Endcard onReady()")
                    endCardListener?.onEndcardReady()
                }
            })
            endCardRenderer!!.prepareEndCard()
        }
    }

    private fun prepareVPP(podAd: VmaxEachAd) {
        // If the factory returns null, no player is created, and no prepared or failed callback
        // follows from this path.
        vmaxVPP = VmaxVPPFactory.getVPP("InstreamExoVPP")

        if (vmaxVPP != null) {
            vmaxVPP!!.init(context)
            // Registering this controller routes the player's prepared, render, click and close
            // events into the overrides below.
            vmaxVPP!!.setVideoPlayerListener(this)
            when {
                // The deep link is checked first; both branches make the same call, so either URL
                // being present marks the CTA as available.
                !vastAdMeta!!.vastDeepLinkUrl.isNullOrEmpty() -> vmaxVPP!!.isCtaUrlAvailable()
                !vastAdMeta!!.mClickThroughUrl.isNullOrEmpty() -> vmaxVPP!!.isCtaUrlAvailable()
                else -> {
                }
            }
            // Caching starts with the raw markup and the filled ad; readiness arrives later
            // through onPrepared.
            vmaxVPP!!.cache(vastMarkup, podAd)
        }
    }

    /**
     * Builds an event-name-to-URLs map for impression, click, error and every VAST tracking event.
     * Any exception, including a null event name or URL hit by !!, becomes VmaxVideoException. If
     * no ad is present, the tracker stays null and later error pings are skipped.
     */
    @Throws(VmaxVideoException::class)
    private fun prepareTracker(podAd: VmaxEachAd) {
        try {
            VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper :: prepareTracker()")
            val vastAd = vastAdMeta
            val eventMeta = VmaxEventMeta()
            if (vastAd != null) {
                eventMeta.addEvent("impression", vastAd.mImpressionUrls)
                eventMeta.addEvent("click", vastAd.mClickTrackingUrls)
                eventMeta.addEvent("error", vastAd.mErrorUrls)

                val mTrackingEvents: MutableList<TrackingEvent>? = vastAd.mTrackingEvents
                if (mTrackingEvents != null) {
                    for (event in mTrackingEvents) {
                        eventMeta.addEvent(event.event!!, event.trackingUrl!!)
                    }
                }

                vmaxEventTracker = VmaxEventTracker(eventMeta)
                // The ad's event interface gets the click URLs, the shared tracker, the settings'
                // media listener and, when present, OM tracker parameters.
                podAd.vmaxVastAdEventInterface = VmaxVmaxVastAdEventTracker()
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker).setClickUrl(
                    vastAd.vastDeepLinkUrl,
                    vastAd.mClickThroughUrl
                )
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker).setTracker(
                    vmaxEventTracker)
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker).setMediaAdEventListener(
                    videoAdSettings?.listener)
                if (vastAdMeta?.omTrackerParams != null) {
                    (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker).setOmTrackerParams(
                        vastAdMeta?.omTrackerParams!!)
                }
            }
        } catch (e: Exception) {
            throw VmaxVideoException("Error in preparing tracker for video")
        }
    }

    @Throws(VmaxVideoException::class)
    private fun prepareAdMeta(podAd: VmaxEachAd) {
        try {
            val vastMediaSelector = VmaxVastMediaSelector()
            // mediaType below is read from the same selector after getAdUrl has run on these media
            // files.
            podAd.mediaUrl = vastMediaSelector.getAdUrl(vastAdMeta!!.mediaFiles)
            podAd.mediaType = vastMediaSelector.mediaType
            podAd.skipDelay = vastAdMeta!!.skipOffset
            VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper prepareVPP() ::  qualifiedMediaUrl = ${podAd.mediaUrl}")
            VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper prepareVPP() ::  skipDelay = ${podAd.skipDelay}")
        } catch (e: VmaxVideoException) {
            throw VmaxVideoException(e.message ?: "Error in preparing ad meta for video")
        }
    }

    /**
     * Every exception is swallowed, so a companion problem never stops preparation. The companion
     * listener is called only for a non-empty list.
     */
    private fun checkForCompanions(podAd: VmaxEachAd) {
        try {
            val companionAds = vastAdMeta!!.companionAds
            podAd.companionList = companionAds
            if (companionAds != null && !companionAds.isEmpty()) {
                checkForEndCard(podAd)

                // Call back Companion Listener
                companionReceivedListener?.onCompanionReceived(podAd.companionList)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Matches slot ID "endcard" case-insensitively; if several companions match, each one replaces
     * the renderer, so the last one wins.
     */
    private fun checkForEndCard(podAd: VmaxEachAd) {
        for (comp in podAd.companionList!!) {
            if (!comp.adSlotID.isNullOrEmpty() && comp.adSlotID.equals(
                    "endcard",
                    ignoreCase = true
                )
            ) {
                VmaxLogger.showDebugLog("Endcard found")
                endCardRenderer =
                    VmaxEndCardRenderer(context!!, comp.hTMLResource)
                if (comp.trackingEvents != null && !comp.trackingEvents.isNullOrEmpty()) {
                    // Only "creativeView" tracking URLs are passed to the renderer; other
                    // companion events are dropped.
                    val creativeViewList = ArrayList<String>()
                    for (event in comp.trackingEvents!!) {
                        if (event.event.equals("creativeView", ignoreCase = true)) {
                            creativeViewList.add(event.trackingUrl)
                        }
                    }
                    if (endCardRenderer != null) {
                        endCardRenderer!!.setEndCardCreativeViewUrls(creativeViewList)
                    }
                }
                // The end card listener is copied from the settings only when an end card exists,
                // so setVideoAdSettings must come before prepare.
                endCardListener = videoAdSettings?.endCardListener
            }
        }
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    override fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings?) {
        this.videoAdSettings = videoAdSettings
    }

    override fun setCompanionReceivedListener(companionReceivedListener: VmaxCompanionReceivedListener?) {
        this.companionReceivedListener = companionReceivedListener
    }

    /**
     * Intentionally empty, matching shouldStartVideoImmediately returning true.
     */
    override fun startVideoIfNotStarted() {
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        this.adContainer = adContainer
        if (vmaxVPP != null) {
            vmaxVPP!!.show(adContainer, adLayoutId)
            // The end card is prepared only after the player is shown, and only when a player
            // exists.
            prepareEndCard()
        }
    }

    override fun shouldStartVideoImmediately(): Boolean {
        return true
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        // Portrait collapses the player; every other orientation expands it.
        if (requestedOrientation == VmaxAd.RequestedOrientation.PORTRAIT) {
            if (vmaxVPP != null) {
                vmaxVPP!!.collapseAd()
            }
        } else {
            if (vmaxVPP != null) {
                vmaxVPP!!.expandAd()
            }
        }
    }

    override fun handleAdClick() {
        if (vmaxVPP != null) {
            vmaxVPP!!.clickAd()
        }
    }

    /**
     * Closes, then releases the player, and reports closed even when no player was ever created.
     */
    override fun close() {
        if (vmaxVPP != null) {
            vmaxVPP!!.closeAd()
        }

        if (vmaxVPP != null) {
            vmaxVPP!!.release()
        }

        vmaxAdHelperListener?.onClosed()
    }

    override fun onPrepared() {
        vmaxAdHelperListener?.onPrepared()
    }

    override fun onPrepareError(errorObj: VmaxError) {
        vmaxAdHelperListener?.onPrepareFailed(errorObj)
    }

    override fun onRendered() {
        vmaxAdHelperListener?.onRendered()
    }

    override fun onRenderError(errorObj: VmaxError) {
        vmaxAdHelperListener?.onRenderFailed(errorObj)
    }

    override fun onClicked() {
        vmaxAdHelperListener?.onClicked()
    }

    /**
     * Completion needs no action here; the flow continues through onClose.
     */
    override fun onCompleted() {
    }

    override fun onPause() {
        vmaxVPP?.pause()
    }

    override fun onResume() {
        vmaxVPP?.resume()
    }

    /**
     * Example: playback ends normally with an end card present, so isSkipped is false and the end
     * card is shown, with closing deferred to its onClose. If the user skips instead, the player
     * is released and closed is reported right away, even when an end card exists.
     */
    override fun onClose(isSkipped: Boolean) {
        if (!isSkipped && endCardRenderer != null) {
            endCardRenderer!!.showEndCard(adContainer)
        } else {
            vmaxVPP?.release()
            vmaxAdHelperListener?.onClosed()
        }
    }

    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        try {
            vmaxAdInfo.skipOffset = vastAdMeta!!.skipOffset
            // True when either URL is non-empty; for example, an empty deep link with a non-empty
            // click-through gives true.
            vmaxAdInfo.isCTAAvailable = !(vastAdMeta!!.vastDeepLinkUrl.isNullOrEmpty() && vastAdMeta!!.mClickThroughUrl.isNullOrEmpty())
            vmaxAdInfo.adTitle = vastAdMeta!!.adTitle
            vmaxAdInfo.adSystem = vastAdMeta!!.adSystem
            vmaxAdInfo.adDescription = vastAdMeta!!.adDescription
            vmaxAdInfo.adDuration = vastAdMeta!!.adDuration
            vmaxAdInfo.adClickUrl = vastAdMeta!!.mClickThroughUrl
            if (!vastAdMeta!!.companionAds.isNullOrEmpty()) {
                val imageResources = ArrayList<String>()
                for (companionAd in vastAdMeta!!.companionAds) {
                    if (!companionAd.staticResourceURL.isNullOrEmpty()) {
                        // The blank check above means the fallback "" is never what gets added.
                        imageResources.add(companionAd.staticResourceURL?:"")
                    }
                }
                vmaxAdInfo.companionResourceUrls = imageResources
            }
        } catch (e: Exception) {
        }
        return vmaxAdInfo
    }
}
