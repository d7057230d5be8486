/*
 * Drives one outstream VAST video ad from parsed markup to playback and close. prepare takes the
 * first parsed ad, builds its event tracker and picks a media file, then hands the ad to a player
 * plugin that caches it. The plugin reports back through the player-listener callbacks, which are
 * forwarded to the helper listener. Settings and the helper listener are read during prepare, so
 * they must be set before it runs; show, pause, resume, orientation and close go to the same
 * plugin instance.
 */
package com.dorvero.ng.videohelper.videoAdHelper.controller

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxVideoPlayerListener
import com.dorvero.ng.internal.VmaxEventMeta
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.VmaxVastParserController
import com.dorvero.ng.vasthelper.model.VastAdMeta
import com.dorvero.ng.vasthelper.model.VmaxEachAd
import com.dorvero.ng.vasthelper.util.VmaxVastMediaSelector
import com.dorvero.ng.videohelper.error.VmaxVideoError
import com.dorvero.ng.videohelper.error.VmaxVideoException
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVmaxVastAdEventTracker
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPP
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPPFactory

/**
 * Serves both as the controller the helper calls and as the listener the player plugin calls back,
 * sitting between the two.
 */
internal class VmaxOutStreamVideoAdController : VmaxVideoAdController, VmaxVideoPlayerListener {

    /**
     * Player plugin created in prepareVPP; it stays null until then, or when the factory returns
     * none, and every call on it is then skipped.
     */
    private var vmaxVPP: VmaxVPP? = null
    private var vmaxVastParserController: VmaxVastParserController? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var context: Context? = null
    /**
     * Fires the VAST event URLs; built in prepareTracker and shared with the ad's event interface.
     */
    private var vmaxEventTracker: VmaxEventTracker? = null
    private var videoAdSettings: VmaxVideoAdSettings? = null
    private var eachAd: VmaxEachAd? = null
    private var vastMarkup: String? = null
    private var vastAdMeta: VastAdMeta? = null

    override fun prepare(context: Context?, vastParserController: VmaxVastParserController?, markup: String?) {
        this.context = context

        this.vmaxVastParserController = vastParserController

        this.vastMarkup = markup
        try {
            // Only the first parsed ad is used; any others in the list are ignored.
            this.vastAdMeta = vastParserController!!.adModelList[0]
            eachAd = VmaxEachAd()

            // The tracker is built first so that the missing-media branch below can fire the error
            // URLs with it.
            prepareTracker(eachAd!!)
            prepareAdMeta(eachAd!!)

            // No media URL was selected: error 401 goes to the VAST error URLs, with the code
            // given as the value for the {errorcode} placeholder, and is reported as a prepare
            // failure without creating a player.
            if (eachAd!!.mediaUrl.isNullOrEmpty()) {
                val vmaxVideoError = VmaxVideoError(401)
                vmaxEventTracker?.onError("error", "{errorcode}", vmaxVideoError.errorCode.toString())

                vmaxAdHelperListener?.onPrepareFailed(vmaxVideoError)
            } else {
                //:: Start VPP
                prepareVPP(eachAd!!)
            }

        } catch (e: VmaxVideoException) {
            // Failures from prepareTracker or prepareAdMeta are logged and passed to the listener.
            VmaxLogger.showErrorLog("Error in Video helper : ${e.message}")
            vmaxAdHelperListener?.onPrepareFailed(VmaxVideoError(401))
        }
    }

    /**
     * Creates the plugin, passes the settings flags to it, then starts caching; success or failure
     * arrives later through onPrepared or onPrepareError. If the factory returns null, nothing
     * further happens and no callback is made.
     */
    private fun prepareVPP(eachAd: VmaxEachAd) {
        vmaxVPP = VmaxVPPFactory.getVPP("OutstreamExoVPP")
        if (vmaxVPP != null) {
            vmaxVPP?.init(context)
            vmaxVPP?.setVideoPlayerListener(this)

            if (videoAdSettings?.enableReplay == true) {
                vmaxVPP?.enableVideoReplay()
            }
            if (videoAdSettings?.muteWhenStart == true) {
                vmaxVPP?.muteWhenStart()
            }
            if (videoAdSettings?.isInterstitialAd == true) {
                vmaxVPP?.isInterstitialAd()
            }

            // The call-to-action flag is set when either a deep link or a click-through URL is
            // present; with both empty the plugin is not told.
            if (vastAdMeta?.vastDeepLinkUrl.isNullOrEmpty() && vastAdMeta?.vastDeepLinkUrl.isNullOrEmpty() && vastAdMeta?.mClickThroughUrl.isNullOrEmpty() && vastAdMeta?.mClickThroughUrl.isNullOrEmpty()) {

            } else {
                vmaxVPP?.isCtaUrlAvailable()
            }
            vmaxVPP?.cache(vastMarkup, eachAd)
        }
    }

    override fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings?) {
        this.videoAdSettings = videoAdSettings
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        vmaxVPP?.show(adContainer, adLayoutId)
    }

    /**
     * Closes and releases the plugin, then notifies the listener; onClose, which the plugin
     * triggers itself, skips closeAd.
     */
    override fun close() {
        vmaxVPP?.closeAd()
        vmaxVPP?.release()

        vmaxAdHelperListener?.onClosed()

    }

    /**
     * Negates disableImmediateVideoStart, so true there gives false here; settings must have been
     * set, since the non-null assertion throws when they or the flag are null.
     */
    override fun shouldStartVideoImmediately(): Boolean = !videoAdSettings?.disableImmediateVideoStart!!

    override fun startVideoIfNotStarted() {
        VmaxLogger.showDebugLog("VmaxOutstreamVideoAdController :: startVideoIfNotStarted #######")
        vmaxVPP?.startVideo()
    }

    override fun onClicked() {
        vmaxAdHelperListener?.onClicked()
    }

    override fun setCompanionReceivedListener(companionReceivedListener: VmaxCompanionReceivedListener?) {
        /* Companion not supported for Outstream */
    }

    /**
     * Portrait collapses the player; every other orientation expands it.
     */
    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        if (requestedOrientation == VmaxAd.RequestedOrientation.PORTRAIT) {
            vmaxVPP?.collapseAd()
        } else {
            vmaxVPP?.expandAd()
        }
    }

    override fun handleAdClick() {
    }

    /**
     * Fills in the media URL, type and skip delay; a VmaxVideoException from the selector is
     * rethrown with its message or a default, and other exceptions pass through unchanged.
     */
    private fun prepareAdMeta(podAd: VmaxEachAd) {
        try {
            val vastMediaSelector = VmaxVastMediaSelector()
            podAd.mediaUrl = vastMediaSelector.getAdUrl(vastAdMeta!!.mediaFiles)
            podAd.mediaType = vastMediaSelector.mediaType
            // Rewarded ads get a skip delay of -1 whatever the VAST skip offset says; otherwise
            // the offset is copied, e.g. 5 stays 5.
            if (videoAdSettings != null && videoAdSettings!!.isRewardedAd) {
                podAd.skipDelay = -1
            } else {
                podAd.skipDelay = vastAdMeta!!.skipOffset
            }
            VmaxLogger.showDebugLog("VmaxOutStreamVideoAdController prepareVPP() ::  qualifiedMediaUrl = " + podAd.mediaUrl)
            VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper prepareVPP() ::  skipDelay = " + podAd.skipDelay)
        } catch (e: VmaxVideoException) {
            throw VmaxVideoException(e.message
                    ?: "Error in preparing ad meta for video")
        }
    }

    /**
     * Builds the event URL map and the ad's event interface from the first ad's metadata. Any
     * exception inside becomes a VmaxVideoException, which prepare catches; if the metadata is
     * null nothing is built and the tracker stays null.
     */
    private fun prepareTracker(podAd: VmaxEachAd) {
        try {
            VmaxLogger.showDebugLog("VmaxOutStreamVideoAdController :: prepareTracker()");
            val meta = VmaxEventMeta()
            vastAdMeta?.let { vastAdMeta ->
                meta.addEvent("impression", vastAdMeta.mImpressionUrls)
                meta.addEvent("click", vastAdMeta.mClickTrackingUrls)
                meta.addEvent("error", vastAdMeta.mErrorUrls)

                vastAdMeta.mTrackingEvents?.let { mTrackingEvents ->
                    for (trackingEvent in mTrackingEvents) {
                        // Each VAST tracking event is stored under its own name; a null name or
                        // URL throws and is turned into the exception below.
                        meta.addEvent(trackingEvent.event!!, trackingEvent.trackingUrl!!)
                    }
                }
                vmaxEventTracker = VmaxEventTracker(meta)

                // The event interface gets the click URLs, the shared tracker, the settings'
                // listener and the fullscreen flag, then OM parameters and disabled viewability
                // when those apply.
                podAd.vmaxVastAdEventInterface = VmaxVmaxVastAdEventTracker()

                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.setClickUrl(vastAdMeta.vastDeepLinkUrl, vastAdMeta.mClickThroughUrl)
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.setTracker(vmaxEventTracker)
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.setMediaAdEventListener(videoAdSettings?.listener)
                (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.setFullscreenAd(videoAdSettings?.isInterstitialAd == true)

                if(vastAdMeta?.omTrackerParams != null){
                    (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.setOmTrackerParams(vastAdMeta?.omTrackerParams!!)

                }

                if (videoAdSettings?.disableViewability == true){
                    (podAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker?)!!.disableViewability()
                }

            }
        } catch (e: Exception) {
            throw VmaxVideoException("Error in preparing tracker for video")
        }
    }

    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        return vmaxAdInfo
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

    /**
     * Plugin-initiated close: releases the plugin and notifies the listener whether or not the ad
     * was skipped.
     */
    override fun onClose(isSkipped: Boolean) {
        vmaxVPP?.release()
        vmaxAdHelperListener?.onClosed()
    }

    /**
     * Re-enables refresh when a refresh listener exists, then for rewarded ads broadcasts an
     * intent with Action_Name AdCompleted; any exception while sending, including a null context,
     * is swallowed.
     */
    override fun onCompleted() {
        if (videoAdSettings?.vmaxVideoRefreshListener != null) {
            videoAdSettings?.vmaxVideoRefreshListener?.enableRefresh()
        }

        try {
            if (videoAdSettings?.isRewardedAd == true) {
                val rewardedAdBroadcast =
                        Intent("com.dorvero.REWARDED_AD_BROADCAST")
                rewardedAdBroadcast.putExtra("Action_Name", "AdCompleted")
                context!!.sendBroadcast(rewardedAdBroadcast)
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        vmaxVPP?.pause()
    }

    override fun onResume() {
        vmaxVPP?.resume()
    }

    /**
     * Fires the VAST click tracking URLs through the tracker attached in prepareTracker; does
     * nothing when prepare has not built the ad, and exceptions are swallowed.
     */
    fun fireClickTracker() {
        try {
            VmaxLogger.showDebugLog("Firing Vast Click Trackers")
            eachAd?.vmaxVastAdEventInterface?.getTracker()?.onClick()
        } catch (e: Exception) {
        }
    }

}
