/*
 * Turns a VAST XML string into ad metadata: it hands the text to a parser task and gets the parsed
 * document back through the parser listener callbacks on this same object. When the first ad is a
 * wrapper, its trackers are merged into one shared root metadata object. The wrapper's ad tag URI
 * is then fetched and parsed again, for a bounded number of hops. When the first ad is inline, the
 * merged metadata is completed, appended to adModelList and the helper listener is told. Every
 * failure is posted to the main thread as a VAST error code, after pinging the error URLs
 * collected so far with that code filled in.
 */
package com.dorvero.ng.vasthelper

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.error.VmaxVastError
import com.dorvero.ng.vasthelper.error.VmaxVastException
import com.dorvero.ng.vasthelper.interfaces.IVmaxVastHelperListener
import com.dorvero.ng.vasthelper.interfaces.IVmaxVastParserListener
import com.dorvero.ng.vasthelper.model.ClickTracking
import com.dorvero.ng.vasthelper.model.Companion
import com.dorvero.ng.vasthelper.model.Creative
import com.dorvero.ng.vasthelper.model.Extension
import com.dorvero.ng.vasthelper.model.MediaFiles
import com.dorvero.ng.vasthelper.model.OmTrackerParams
import com.dorvero.ng.vasthelper.model.TrackingEvent
import com.dorvero.ng.vasthelper.model.VastAd
import com.dorvero.ng.vasthelper.model.VastAdMeta
import com.dorvero.ng.vasthelper.model.VastDocument
import com.dorvero.ng.vasthelper.model.VideoClicks
import com.dorvero.ng.vasthelper.parser.VastParserTask

import java.text.SimpleDateFormat

class VmaxVastParserController : IVmaxVastParserListener {
    /**
     * Receives the final completion or failure; several paths dereference it with !!, so
     * setIVmaxAdParserListener must be called before parseXML.
     */
    private var iVmaxVastHelperListener: IVmaxVastHelperListener? = null
    /**
     * Stays null until the first wrapper is seen, then accumulates data from every document in the
     * chain and becomes the model for the inline ad; fireErrorBeacon reads its error URLs, so a
     * failure before any wrapper pings nothing.
     */
    private var rootVastAdMeta: VastAdMeta? = null
    /**
     * Counts documents in the current wrapper chain starting at 1; nothing in this class resets
     * it, so one instance serves one chain.
     */
    private var currentIteration: Int = 1
    /**
     * Gets one entry each time an inline document finishes in onComplete.
     */
    val adModelList: MutableList<VastAdMeta> = ArrayList()

    /**
     * Only the root's error URLs are used; when the root is null or has no URLs, nothing is sent.
     */
    private fun fireErrorBeacon(errorCode: Int) {
        val errorUrls = rootVastAdMeta?.mErrorUrls
        if (errorUrls != null && errorUrls.size > 0) {
            for (errorUrl in errorUrls) {
                var VastErrorUrl = errorUrl
                // The placeholder is replaced with the numeric code, so a URL ending in
                // err={errorcode} reporting 303 is sent ending in err=303; URLs without it are
                // sent unchanged.
                if (VastErrorUrl.contains("{errorcode}")) {
                    VastErrorUrl = VastErrorUrl.replace(
                        "{errorcode}",
                        errorCode.toString()
                    )
                }
                VmaxLogger.showDebugLog("Url $VastErrorUrl")
                NetworkUtil.hitUrl(VastErrorUrl)
            }
        }
    }

    /**
     * Follows a wrapper's ad tag URI: a null or empty URL fails with 300, otherwise a GET is
     * issued and its body re-enters parseXML, which leads back into onComplete for the next hop.
     */
    private fun handleVastRedirect(redirectURL: String?) {
        VmaxLogger.showDebugLog("Vast Redirect URL :: $redirectURL")
        if ((null != redirectURL) && (redirectURL.length != 0)) {
            val vmaxHttpClientModel = VmaxHttpClientModel(redirectURL, null, VmaxHttpMethod.GET)
            val vmaxHttpClientController = VmaxHttpClientController(
                vmaxHttpClientModel,
                object : VmaxHttpClientStatusListener {
                    override fun onSuccess(
                        data: String?,
                        responseHeaders: HashMap<String, String?>?
                    ) {
                        // The response body starts a fresh parse whose result comes back through
                        // onComplete or onFailure on this same controller.
                        parseXML(data)
                    }

                    override fun onFailure(vmaxError: VmaxError?) {
                        // Posting to the main looper makes the helper listener hear about the
                        // failure on the main thread, whatever thread the HTTP callback ran on.
                        Handler(Looper.getMainLooper()).post {
                            val error = VmaxVastError(
                                303,
                                "No VAST response after one or more Wrappers"
                            )
                            fireErrorBeacon(303)
                            iVmaxVastHelperListener!!.onFailure(error)
                        }
                    }
                }
            )
            vmaxHttpClientController.request()
        } else {
            Handler(Looper.getMainLooper()).post {
                val error = VmaxVastError(
                    300,
                    "Issue with Vast redirect URL"
                )
                fireErrorBeacon(300)
                iVmaxVastHelperListener!!.onFailure(error)
            }
        }
    }

    /**
     * Only an inline ad carries a description, so a wrapper document yields null.
     */
    @Throws(VmaxVastException::class)
    private fun storeAdDescription(vastAd: VastAd?): String? {
        var adDesc: String? = null
        try {
            if (null != vastAd) {
                val vastAdInline = vastAd.inline
                if (vastAdInline != null) {
                    adDesc = vastAdInline.description
                }
            }
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad id")
        }
        return adDesc
    }

    /**
     * Returns the first linear creative's duration in whole seconds, or -1 when none has one or
     * parsing fails.
     */
    @Throws(VmaxVastException::class)
    private fun storeAdDuration(vastAd: VastAd?): Long {
        var adDuration: Long = -1
        try {
            if (null != vastAd) {
                val vastAdInline = vastAd.inline
                if (null != vastAdInline && null != vastAdInline.creatives) {
                    for (creative: Creative? in vastAdInline.creatives!!) {
                        if (null != creative && null != creative.linear) {
                            val timeDurString = creative.linear!!.duration
                            if (timeDurString != null && timeDurString.length != 0) {
                                // Both times are parsed in the same default time zone, so
                                // subtracting the midnight reference cancels the zone offset:
                                // "00:01:30" gives 90000 ms and then 90 seconds.
                                val format = SimpleDateFormat("HH:mm:ss")
                                val referenceDate = format.parse("00:00:00")
                                val outputDate = format.parse(timeDurString)
                                // DateFormat.parse(String) may stop before the end of the text, so
                                // trailing fractional seconds are dropped by the integer
                                // arithmetic here.
                                adDuration = (outputDate.time - referenceDate.time) / 1000L
                                return adDuration
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad media duration")
        }
        return adDuration
    }

    /**
     * The id is read from the ad element itself, so both wrapper and inline documents supply one.
     */
    @Throws(VmaxVastException::class)
    private fun storeAdId(vastAd: VastAd?): String? {
        var adId: String? = null
        try {
            if (null != vastAd) {
                adId = vastAd.id
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad id")
        }
        return adId
    }

    /**
     * Inline only, like the title and description; a wrapper gives null.
     */
    @Throws(VmaxVastException::class)
    private fun storeAdSystem(vastAd: VastAd?): String? {
        var adId: String? = null
        try {
            if (null != vastAd) {
                val vastAdInline = vastAd.inline
                if (vastAdInline != null) {
                    adId = vastAdInline.adSystem
                }
            }
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad id")
        }
        return adId
    }

    /**
     * Inline only; a wrapper gives null, and storeVastParams then overwrites any earlier value
     * with that null.
     */
    @Throws(VmaxVastException::class)
    private fun storeAdTitle(vastAd: VastAd?): String? {
        var adTitle: String? = null
        try {
            if (null != vastAd) {
                val vastAdInline = vastAd.inline
                if (vastAdInline != null) {
                    adTitle = vastAdInline.adTitle
                }
            }
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad id")
        }
        return adTitle
    }

    /**
     * When a wrapper is present only its creatives are searched, never inline ones. Otherwise the
     * inline creatives are searched. The first linear creative with a non-empty click URL wins,
     * and null means none was found.
     */
    @Throws(VmaxVastException::class)
    private fun storeClickThroughUrl(vastAd: VastAd): String? {
        var clickThroughUrl: String? = null
        try {
            clickThroughUrl = vastAd.let {
                if (null != vastAd.wrapper) {
                    if ((null != vastAd.wrapper!!.creatieves)) {
                        for (creative: Creative? in vastAd.wrapper!!.creatieves!!) {
                            if ((null != creative) && (null != creative.linear) && (null != creative.linear!!.videoClick)) {
                                val videoClickLocal = creative.linear!!.videoClick!!.clickUrl
                                if ((null != videoClickLocal) && (videoClickLocal.length != 0)) {
                                    return@let creative.linear
                                }
                            }
                        }
                    }
                    return@let null
                } else if (null != vastAd.inline && null != vastAd.inline!!.creatives) {
                    for (creative: Creative? in vastAd.inline!!.creatives!!) {
                        if (null != creative && null != creative.linear) {
                            if (null != creative.linear!!.videoClick) {
                                val videoClickLocal = creative.linear!!.videoClick!!.clickUrl
                                if ((null != videoClickLocal) && (videoClickLocal.length != 0)) {
                                    return@let creative.linear
                                }
                            }
                        }
                    }
                }
                return@let null
            }?.videoClick?.clickUrl
            // Line breaks inside the URL text, common when XML wraps long values, are removed so
            // the URL is usable.
            if (!TextUtils.isEmpty(clickThroughUrl)) clickThroughUrl =
                clickThroughUrl!!.replace("\n", "")
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad clickthrough url")
        }
        return clickThroughUrl
    }

    /**
     * Collects click tracking URLs from the first creative whose linear part has a video click
     * element, searching the wrapper's creatives if present, else the inline ones. The result is
     * an empty list, never null, when nothing is found.
     */
    @Throws(VmaxVastException::class)
    private fun storeClickTrackingUrls(vastAd: VastAd): List<String>? {
        val clickTrackingUrl: MutableList<String> = ArrayList()
        try {
            val videoClickLocal: VideoClicks?
            videoClickLocal = vastAd.let {
                if (null != vastAd.wrapper) {
                    if (null != vastAd.wrapper!!.creatieves) {
                        for (creative: Creative? in vastAd.wrapper!!.creatieves!!) {
                            if (null != creative && null != creative.linear && null != creative.linear!!.videoClick) {
                                return@let creative
                            }
                        }
                    }
                    return@let null
                } else if (null != vastAd.inline && null != vastAd.inline!!.creatives) {
                    for (creative: Creative? in vastAd.inline!!.creatives!!) {
                        if (null != creative && null != creative.linear && null != creative.linear!!.videoClick) {
                            return@let creative
                        }
                    }
                }
                return@let null
            }?.linear?.videoClick
            if (null != videoClickLocal) {
                // If the tracking list is null or a URL is null, the thrown exception is caught
                // below and the method returns whatever was added before that point.
                for (clickTracking: ClickTracking in videoClickLocal.clickTrackingUrls!!) {
                    val trackingUrl = clickTracking.trackingUrl
                    clickTrackingUrl.add(trackingUrl!!)
                }
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad click tracking url")
        }
        return clickTrackingUrl
    }

    /**
     * Returns the first non-empty companion list, with wrapper creatives taking priority. A
     * wrapper with a null or empty creatives list falls through to the inline branch.
     */
    @Throws(VmaxVastException::class)
    private fun storeCompanionAds(vastAd: VastAd): List<Companion>? {
        var companionList: List<Companion>? = null
        try {
            if (null != vastAd.wrapper && (null != vastAd.wrapper!!.creatieves) && !vastAd.wrapper!!.creatieves!!.isEmpty()) {
                for (creative: Creative? in vastAd.wrapper!!.creatieves!!) {
                    // A null creative makes the !! throw, which is caught and ends the search with
                    // the list found so far, normally null.
                    val companionAds = creative!!.companionAds
                    if ((null != companionAds) && !companionAds.isEmpty()) {
                        companionList = companionAds
                        break
                    }
                }
            } else if (null != vastAd.inline && null != vastAd.inline!!.creatives) {
                if (!vastAd.inline!!.creatives!!.isEmpty()) {
                    for (creative: Creative? in vastAd.inline!!.creatives!!) {
                        val companionAds = creative!!.companionAds
                        if ((null != companionAds) && !companionAds.isEmpty()) {
                            companionList = companionAds
                            break
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast companion ads")
        }
        return companionList
    }

    /**
     * Yields at most one URL per document: the wrapper's or inline's error URL, falling back to
     * the one on the ad element when that is empty.
     */
    @Throws(VmaxVastException::class)
    private fun storeErrorUrls(vastAd: VastAd): String? {
        var errorUrls: String? = null
        try {
            if (null != vastAd.wrapper) {
                errorUrls = vastAd.wrapper!!.errorUrl
            } else if (null != vastAd.inline) {
                errorUrls = vastAd.inline!!.errorUrl
            }
            if (TextUtils.isEmpty(errorUrls) && !TextUtils.isEmpty(vastAd.errorUrl)) {
                errorUrls = vastAd.errorUrl
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad error url")
        }
        return errorUrls
    }

    /**
     * Uses the wrapper's impressions if it has any, otherwise the inline's; the list is returned
     * as is, and the caller copies its items into the model.
     */
    @Throws(VmaxVastException::class)
    private fun storeImpressionUrls(vastAd: VastAd): List<String>? {
        var impressionUrl: MutableList<String>? = null
        try {
            if (null != vastAd.wrapper && null != vastAd.wrapper!!.impressionUrl && !vastAd.wrapper!!.impressionUrl!!.isEmpty()) {
                impressionUrl = vastAd.wrapper!!.impressionUrl as MutableList<String>
            } else if (null != vastAd.inline && null != vastAd.inline!!.impressionUrl) {
                if (!vastAd.inline!!.impressionUrl!!.isEmpty()) {
                    impressionUrl = vastAd.inline!!.impressionUrl as MutableList<String>
                }
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad impressions")
        }
        return impressionUrl
    }

    /**
     * Inline only, and the loop does not stop early, so the last linear creative with non-empty
     * media files wins. Null is returned otherwise, including for every wrapper.
     */
    @Throws(VmaxVastException::class)
    private fun storeMediaFiles(vastAd: VastAd?): List<MediaFiles>? {
        var mediaFileList: MutableList<MediaFiles>? = null
        try {
            if ((null != vastAd) && (null != vastAd.inline) && (null != vastAd.inline!!.creatives)) {
                for (creative: Creative? in vastAd.inline!!.creatives!!) {
                    if (null != creative && null != creative.linear) {
                        if (null != creative.linear!!.mediaFiles) {
                            if (!creative.linear!!.mediaFiles!!.isEmpty()) {
                                mediaFileList = creative.linear!!.mediaFiles as MutableList<MediaFiles>
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad media files")
        }
        return mediaFileList
    }

    /**
     * Returns the first inline extension that carries open measurement tracker parameters, or
     * null.
     */
    @Throws(VmaxVastException::class)
    private fun storeOmTrackerParams(vastAd: VastAd): OmTrackerParams? {
        return try {
            if (null != vastAd.inline && null != vastAd.inline!!.extensions) {
                if (!vastAd.inline!!.extensions!!.isEmpty()) {
                    val extensionList = vastAd.inline!!.extensions!!

                    val size = extensionList.size
                    for (i in 0 until size) {
                        val extension = extensionList[i]
                        if (extension?.omTrackerParams != null) {
                            return extension.omTrackerParams
                        }
                    }
                }
            }
            null
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad deeplink url")
            null
        }
    }

    /**
     * Converts the last linear creative's skip offset to seconds, or returns -1 if none is set or
     * parsing fails.
     */
    @Throws(VmaxVastException::class)
    private fun storeSkipOffset(vastAd: VastAd, adDuration: Long): Long {
        var skipOffset: Long = -1
        try {
            if (null != vastAd.inline && null != vastAd.inline!!.creatives) {
                for (creative: Creative? in vastAd.inline!!.creatives!!) {
                    if (null != creative && null != creative.linear) {
                        val timeOffsetString = creative.linear!!.skipOffset
                        if (timeOffsetString != null && timeOffsetString.length != 0) {
                            if (!TextUtils.isEmpty(timeOffsetString)) {
                                // A percentage is taken of the ad duration with integer division:
                                // "25%" of a 30 second ad gives 30*25/100 = 7 seconds.
                                if (timeOffsetString.contains("%")) {
                                    val str: String = timeOffsetString.trim { it <= ' ' }
                                    val percentageVal =
                                        str.substring(0, str.indexOf("%")).trim { it <= ' ' }.toInt()
                                    skipOffset = adDuration * percentageVal / 100L
                                } else if (timeOffsetString.contains(":")) {
                                    try {
                                        val format = SimpleDateFormat("HH:mm:ss")
                                        val referenceDate = format.parse("00:00:00")
                                        val outputDate = format.parse(timeOffsetString)
                                        skipOffset =
                                            (outputDate.time - referenceDate.time) / 1000L
                                    } catch (e: Exception) {
                                        // Tried only when the plain hours, minutes and seconds
                                        // pattern throws, for a value with a millisecond part
                                        // after a fourth colon.
                                        val format = SimpleDateFormat("HH:mm:ss:SSS")
                                        val referenceDate = format.parse("00:00:00:000")
                                        val outputDate = format.parse(timeOffsetString)
                                        skipOffset =
                                            (outputDate.time - referenceDate.time) / 1000L
                                    }
                                }
                            } else {
                                VmaxLogger.showErrorLog("Skip offset is missing in vast")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return skipOffset
    }

    /**
     * Returns the tracking events of the first linear creative that has them, searching the
     * wrapper's creatives when there is a wrapper, else the inline ones.
     */
    @Throws(VmaxVastException::class)
    private fun storeTrackingEvents(vastAd: VastAd): List<TrackingEvent>? {
        var trackingEvents: MutableList<TrackingEvent>? = null
        try {
            val linear = vastAd.let {
                if (null != vastAd.wrapper) {
                    if (vastAd.wrapper!!.creatieves != null) {
                        for (creative: Creative? in vastAd.wrapper!!.creatieves!!) {
                            if ((null != creative) && (null != creative.linear) && (null != creative.linear!!.trackingEvents)) {
                                return@let creative.linear
                            }
                        }
                    }
                    return@let null
                } else if ((null != vastAd.inline) && (vastAd.inline!!.creatives != null)) {
                    for (creative: Creative? in vastAd.inline!!.creatives!!) {
                        if ((null != creative) && (null != creative.linear) && (null != creative.linear!!.trackingEvents)) {
                            return@let creative.linear
                        }
                    }
                }
                return@let null
            }
            if (null != linear && null != linear.trackingEvents) {
                // The list is returned as is; storeVastParams appends its items, so events from
                // every document in a chain end up in the same model.
                trackingEvents = linear.trackingEvents as MutableList<TrackingEvent>
            }
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast tracking events")
        }
        return trackingEvents
    }

    /**
     * Returns the first inline extension with a non-empty deep link URL, or null; wrappers never
     * supply one.
     */
    @Throws(VmaxVastException::class)
    private fun storeVastDeepLinkUrl(vastAd: VastAd): String? {
        return try {
            if (null != vastAd.inline && null != vastAd.inline!!.extensions) {
                if (!vastAd.inline!!.extensions!!.isEmpty()) {
                    val extensionList: List<Extension?> = vastAd.inline!!.extensions!!

                    val size = extensionList.size
                    for (i in 0 until size) {
                        val extension = extensionList[i]
                        if (null != extension && !extension.deeplinkurl.isNullOrEmpty()) {
                            return extension.deeplinkurl
                        }
                    }
                }
            }
            null
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error while fetching Vast ad deeplink url")
            null
        }
    }

    /**
     * Merges one document into the model. Single values are assigned, so each later document in a
     * chain overwrites them and the inline document, parsed last, decides them. List values are
     * appended, so wrapper and inline trackers all accumulate.
     */
    private fun storeVastParams(vastAd: VastAd, adModel: VastAdMeta) {
        try {
            adModel.adId = storeAdId(vastAd)
            adModel.adTitle = storeAdTitle(vastAd)
            adModel.adSystem = storeAdSystem(vastAd)
            adModel.adDescription = storeAdDescription(vastAd)
            adModel.adDuration = storeAdDuration(vastAd)
            // Must follow the duration line, because a percentage skip offset is computed from the
            // duration just stored; with no duration the -1 makes, for example, "10%" give -10/100
            // = 0.
            adModel.skipOffset = storeSkipOffset(vastAd, adModel.adDuration)
            adModel.mediaFiles = storeMediaFiles(vastAd)
            val storeTrackingEvents1 = storeTrackingEvents(vastAd)
            val mTrackingEvents = adModel.mTrackingEvents
            // Model lists are only appended to when the model already holds a non-null list;
            // otherwise the found items are dropped.
            if (null != storeTrackingEvents1 && null != mTrackingEvents) {
                mTrackingEvents.addAll(storeTrackingEvents1)
            }
            val storeImpressionUrls1 = storeImpressionUrls(vastAd)
            val mImpressionUrls = adModel.mImpressionUrls
            if (null != storeImpressionUrls1 && null != mImpressionUrls) {
                mImpressionUrls.addAll(storeImpressionUrls1)
            }
            val storeClickThroughUrl: String? = storeClickThroughUrl(vastAd)
            // Only a non-null click URL replaces the stored one, so a wrapper's click URL survives
            // when the inline document has none.
            if (null != storeClickThroughUrl) {
                adModel.mClickThroughUrl = storeClickThroughUrl
            }
            val storeClickTrackingUrls1 = storeClickTrackingUrls(vastAd)
            val mClickTrackingUrls = adModel.mClickTrackingUrls
            if (null != storeClickTrackingUrls1 && null != mClickTrackingUrls) {
                mClickTrackingUrls.addAll(storeClickTrackingUrls1)
            }
            val companionAds = storeCompanionAds(vastAd)
            val companionAdList = adModel.companionAds
            if (null != companionAds && null != companionAdList) {
                companionAdList.addAll(companionAds)
            }
            val storeVastDeepLinkUrl1 = storeVastDeepLinkUrl(vastAd)
            if (null != storeVastDeepLinkUrl1) {
                VmaxLogger.showDebugLog("DEEEP LInk :: $storeVastDeepLinkUrl1")
                adModel.vastDeepLinkUrl = storeVastDeepLinkUrl1
            }
            val storeOmTrackerParams1 = storeOmTrackerParams(vastAd)
            if (null != storeOmTrackerParams1) {
                adModel.omTrackerParams = storeOmTrackerParams1
            }
            //error url
            val storeErrorUrls1 = storeErrorUrls(vastAd)
            val mErrorUrls = adModel.mErrorUrls
            if (null != storeErrorUrls1 && null != mErrorUrls) {
                // Adding one URL per document lets fireErrorBeacon ping the error URL of every
                // wrapper level as well as the inline one.
                mErrorUrls.add(storeErrorUrls1)
            }
        } catch (e: VmaxVastException) {
            VmaxLogger.showErrorLog(e.message.toString())
        }
    }

    /**
     * Called by the parser task with the parsed document. Only the first ad is examined. A wrapper
     * causes another fetch, and an inline ad completes the chain. A null document or ad list
     * throws and is reported below as code 100.
     */
    override fun onComplete(vastDocument: VastDocument?) {
        try {
            val vastAdList = vastDocument!!.vastAds!!

            /**
             * Vast document is blank
             */
            if (vastAdList.isEmpty()) {
                // An empty document is reported as 3001 on the main thread, and the method returns
                // so nothing is indexed.
                Handler(Looper.getMainLooper()).post {
                    val error = VmaxVastError(3001)
                    fireErrorBeacon(3001)
                    iVmaxVastHelperListener?.onFailure(error)

                }
                return
            }

            /**
             * Vast document is wrapper. Need to again redirect for inline ad
             */
            if ((null != vastAdList && !vastAdList.isEmpty()) && (null != vastAdList[0] && null != vastDocument.vastAds!![0].wrapper)) {
                // The root is created once per chain and reused by every later hop, so the data of
                // all wrapper levels gathers in one object.
                if (rootVastAdMeta == null) {
                    rootVastAdMeta = VastAdMeta()
                }
                // The wrapper's trackers are stored before the hop limit is checked, so even the
                // wrapper that hits the limit adds its error URLs to the 302 beacon.
                storeVastParams(vastAdList[0], rootVastAdMeta!!)
                // Pre-increment from 1: the first to fourth wrappers raise it to 2 through 5 and
                // are followed, and the fifth raises it to 6 and fails with 302.
                if (++currentIteration > 5) {
                    Handler(Looper.getMainLooper()).post {
                        VmaxLogger.showErrorLog("Maximum permitted iterations for wrapper has reached")
                        val error = VmaxVastError(302)
                        fireErrorBeacon(302)
                        iVmaxVastHelperListener?.onFailure(error)
                    }
                    return
                }
                // A null ad tag URI reaches handleVastRedirect and fails there with 300.
                handleVastRedirect(vastAdList[0].wrapper!!.adTagUri)
            } else {
                // Reusing the root merges everything the wrappers collected into the inline ad's
                // model; a standalone inline document gets a fresh model.
                var adModel: VastAdMeta = if (rootVastAdMeta == null) VastAdMeta() else rootVastAdMeta!!
                storeVastParams(vastAdList[0], adModel)
                adModelList.add(adModel)
                // Unlike the failure paths, completion is not posted to the main looper; it runs
                // on whichever thread delivered this callback.
                iVmaxVastHelperListener!!.onComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any unexpected exception while handling the document is reported as code 100.
            Handler(Looper.getMainLooper()).post {
                val error = VmaxVastError(100)
                fireErrorBeacon(100)
                iVmaxVastHelperListener!!.onFailure(error)
            }
        }
    }

    /**
     * Parser failures arrive here and are reported as code 100, carrying the parser's description.
     */
    override fun onFailure(errorDescription: String?) {
        Handler(Looper.getMainLooper()).post {
            val error = VmaxVastError(100, errorDescription)
            fireErrorBeacon(100)
            iVmaxVastHelperListener!!.onFailure(error)
        }
    }

    /**
     * Entry point, and also the re-entry point for each redirect body; the input must not be null,
     * and results arrive via onComplete or onFailure on this object.
     */
    fun parseXML(xmlResponse: String?) {
        VastParserTask(xmlResponse!!, this).parse()
    }

    /**
     * Must be called before parsing, since completion and most failure paths dereference this
     * listener with !!.
     */
    fun setIVmaxAdParserListener(iVmaxVastHelperListener: IVmaxVastHelperListener) {
        this.iVmaxVastHelperListener = iVmaxVastHelperListener
    }
}
