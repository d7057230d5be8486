/*
 * Turns a parsed VAST pod into one VmaxEachAd per ad, each with its companions, media URL, skip
 * delay and event tracker, and hands the first of them to a player plugin for caching. prepare()
 * drives the whole build, so setVideoAdSettings should come first, because each tracker picks up
 * the settings listener at that point. Later show, pause, resume and close calls are forwarded to
 * the plugin. Player callbacks come back through the VmaxVideoPlayerListener methods and are
 * relayed to the helper listener when one is set.
 */
package com.dorvero.ng.videohelper.videoAdHelper.controller

import android.content.Context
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
import com.dorvero.ng.vasthelper.model.TrackingEvent
import com.dorvero.ng.vasthelper.model.VastAdMeta
import com.dorvero.ng.vasthelper.model.VmaxEachAd
import com.dorvero.ng.vasthelper.util.VmaxVastMediaSelector
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVmaxVastAdEventTracker
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPP
import com.dorvero.ng.videohelper.videoPlayerPlugin.VmaxVPPFactory

import java.util.ArrayList

class VmaxInstreamAdPodController : VmaxVideoAdController, VmaxVideoPlayerListener {
    private var vastMarkup: String? = null
    private var vmaxVPP: VmaxVPP? = null
    private var context: Context? = null
    /**
     * Holds the ads in the parser's order. It is rebuilt on every prepare().
     */
    private var podAdList: MutableList<VmaxEachAd>? = null
    private var vmaxVastParserController: VmaxVastParserController? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var companionReceivedListener: VmaxCompanionReceivedListener? = null
    private var videoAdSettings: VmaxVideoAdSettings? = null

    /**
     * Assumes the parser's adModelList is non-null and holds no null entries, since both are
     * dereferenced with !!.
     */
    override fun prepare(context: Context?, vastParserController: VmaxVastParserController?, markup: String?) {
        this.context = context
        this.vmaxVastParserController = vastParserController
        this.vastMarkup = markup
        podAdList = ArrayList()

        val vastList: MutableList<VastAdMeta>? = vmaxVastParserController!!.adModelList

        // Each entry goes through companions, tracker and media selection in that order. It is
        // then appended, so index 0 is always the pod's first ad.
        for (vastAdMeta: VastAdMeta? in vastList!!) {
            var eachAd = VmaxEachAd()
            checkForCompanions(eachAd, vastAdMeta!!)
            prepareTracker(eachAd, vastAdMeta)
            prepareAdMeta(eachAd, vastAdMeta)
            podAdList?.add(eachAd)
        }
        prepareVPP()
    }

    private fun checkForCompanions(eachAd: VmaxEachAd, vastAdMeta: VastAdMeta) {
        eachAd.companionList = vastAdMeta.companionAds
    }

    private fun prepareAdMeta(eachAd: VmaxEachAd, vastAdMeta: VastAdMeta) {
        var mediaSelector = VmaxVastMediaSelector()
        eachAd.mediaUrl = mediaSelector.getAdUrl(vastAdMeta.mediaFiles)
        // mediaType is read after getAdUrl, because the selector sets it while picking the URL.
        eachAd.mediaType = mediaSelector.mediaType
        eachAd.skipDelay = vastAdMeta.skipOffset
        VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper prepareVPP() ::  qualifiedMediaUrl = " + eachAd.mediaUrl)
        VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper prepareVPP() ::  skipDelay = " + eachAd.skipDelay)
    }

    /**
     * Builds an event table keyed by "impression", "click" and each tracking event's own name. Any
     * exception inside this block is swallowed, which leaves the ad with whatever tracker setup
     * finished before the failure.
     */
    private fun prepareTracker(eachAd: VmaxEachAd, vastAdMeta: VastAdMeta?) {
        try {
            VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper :: prepareTracker()")
            var eventMeta = VmaxEventMeta()
            if (vastAdMeta != null) {
                eventMeta.addEvent("impression", vastAdMeta.mImpressionUrls)
                eventMeta.addEvent("click", vastAdMeta.mClickTrackingUrls)
                var list = vastAdMeta.mTrackingEvents
                if (list != null) {
                    // Every tracking event must carry both an event name and a URL; a null in
                    // either throws here and stops the rest of the setup through the catch.
                    for (event: TrackingEvent in list!!) {
                        eventMeta.addEvent(event.event!!, event.trackingUrl!!)
                    }
                }
            }
            var mTracker = VmaxEventTracker(eventMeta)
            eachAd.vmaxVastAdEventInterface = VmaxVmaxVastAdEventTracker()
            (eachAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker)!!.setClickUrl(vastAdMeta!!.vastDeepLinkUrl, vastAdMeta!!.mClickThroughUrl)
            (eachAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker)!!.setTracker(mTracker)
            (eachAd.vmaxVastAdEventInterface as VmaxVmaxVastAdEventTracker)!!.setMediaAdEventListener(videoAdSettings?.listener)

        } catch (ignored: Exception) {

        }
    }

    private fun prepareVPP() {
        // The plugin is looked up by a fixed key. If the factory returns null, no player is set up
        // and later show, pause and resume calls do nothing.
        vmaxVPP = VmaxVPPFactory.getVPP("InstreamExoVPP")
        if (vmaxVPP != null) {
            vmaxVPP!!.init(context)
            vmaxVPP!!.setVideoPlayerListener(this)
            vmaxVPP!!.isCtaUrlAvailable()
            // Only the first pod ad is cached, so an empty pod list throws
            // IndexOutOfBoundsException at this point.
            vmaxVPP!!.cache(vastMarkup, podAdList!![0])
        }
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        if (vmaxVPP != null) {
            vmaxVPP!!.show(adContainer, adLayoutId)
        }
    }

    /**
     * Closes the ad before releasing the player, then reports onClosed even when no player exists.
     */
    override fun close() {
        if (vmaxVPP != null) {
            vmaxVPP!!.closeAd()
        }
        if (vmaxVPP != null) {
            vmaxVPP!!.release()
        }
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onClosed()
        }
    }

    override fun onPause() {
        if (vmaxVPP != null) {
            vmaxVPP!!.pause()
        }
    }

    override fun onResume() {
        if (vmaxVPP != null) {
            vmaxVPP!!.resume()
        }
    }

    /**
     * Always true, so callers treat this controller as starting playback on show;
     * startVideoIfNotStarted is therefore a no-op.
     */
    override fun shouldStartVideoImmediately(): Boolean {
        return true
    }

    override fun startVideoIfNotStarted() {

    }

    override fun handleAdClick() {
    }

    override fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings?) {
        this.videoAdSettings = videoAdSettings
    }

    override fun onPrepared() {
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onPrepared()
        }
    }

    override fun onRendered() {
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onRendered()
        }
    }

    /**
     * Prepare errors and render errors both reach the helper as onRenderFailed, so the helper
     * cannot tell the two apart.
     */
    override fun onPrepareError(errorObj: VmaxError) {
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onRenderFailed(errorObj)
        }
    }

    override fun onRenderError(errorObj: VmaxError) {
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onRenderFailed(errorObj)
        }
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }

    /**
     * Reports onClosed whether or not the ad was skipped.
     */
    override fun onClose(isSkipped: Boolean) {
        if (vmaxAdHelperListener != null) {
            vmaxAdHelperListener!!.onClosed()
        }
    }

    override fun onClicked() {

    }

    override fun setCompanionReceivedListener(companionReceivedListener: VmaxCompanionReceivedListener?) {
        this.companionReceivedListener = companionReceivedListener
    }

    /**
     * Adds nothing and returns the same object it was given.
     */
    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        return vmaxAdInfo
    }

}
