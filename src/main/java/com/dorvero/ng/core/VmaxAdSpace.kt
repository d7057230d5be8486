/*
 * Binds one ad tag to a server bid and takes it through load, render, refresh and teardown. The
 * caller sets listeners and request settings, passes in a VmaxAdSpot with setVmaxAdspot, then
 * calls processVmaxAdspot. That call turns the bid into a VmaxAdInfo and asks the spot to build
 * the ad, with this object as its listener. Results return through the VmaxAdListener callbacks: a
 * failed load sends a loss beacon and steps down through at most two nested fallback bids before
 * it reports an error, while a loaded ad goes to the listener or, during refresh, is rendered at
 * once. Beacons read the URLs of whichever bid level is current, so each level's beacon must fire
 * before the level advances.
 */
package com.dorvero.ng.core

import android.content.Context
import android.view.ViewGroup
import com.dorvero.ng.enums.AdClickBrowser
import com.dorvero.ng.enums.Orientation
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdEventListener
import com.dorvero.ng.interfaces.VmaxEndCard
import com.dorvero.ng.interfaces.VmaxFlutterAd
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxNativeAd
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxAdRefreshHandler
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestImpMeta
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.request.advisor.VmaxRequestAdvisorManager
import com.dorvero.ng.request.vmaxRequestAttributes.AdClickBrowserRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DisplayManagerRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DisplayManagerVerRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.InterstitialExperienceRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.OrientationRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.SecureRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.TagIdRequestAttribute
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttributeBuilder
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger

/**
 * Acts as both the request-attribute source for this tag and the listener that the built VmaxAd
 * reports its load, render, click and close events to.
 */
class VmaxAdSpace : VmaxRequestAttributeBuilder, VmaxAd.VmaxAdListener {

    //region attributes

    var tagId: String = ""
    /**
     * Replaced only on a successful load, so after a failed load or fallback it still holds the
     * previously loaded ad, if there was one.
     */
    var vmaxAd: VmaxAd? = null
        private set
    /**
     * Holds the bid response that every load, fallback and beacon step reads; it must be set
     * before processVmaxAdspot or the load fails at once.
     */
    private var vmaxAdSpot: VmaxAdSpot? = null
    private var context: Context
    private var adContainer: ViewGroup? = null
    /**
     * Captured once in the constructor and exposed as a decimal string through objectHash.
     */
    private var adSpaceHashCode: Int = -1
    private var vmaxAdEventListener: VmaxAdEventListener? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    private var vmaxAdRefreshHandler: VmaxAdRefreshHandler? = null
    private var vmaxEndCardListener: VmaxEndCard.VmaxEndCardListener? = null
    /**
     * Zero or less disables refresh; only checked when a render succeeds or a load fails while
     * refresh is on.
     */
    private var refreshInterval = 0
    /**
     * These three -1 defaults are passed on as they are when the matching setter or showAd was
     * never called; the !! unwraps in showAd rely on them never being set to null.
     */
    private var adLayout: Int? = -1
    private var nativeVideoAdElementCustomLayout: Int? = -1
    private var outStreamVideoAdElementCustomLayout: Int? = -1
    /**
     * Becomes true only inside checkIfRefreshApplicable; closeAd and onDestroy turn it off again.
     * While it is true, load errors are not reported and new loads render automatically.
     */
    private var refreshEnabled: Boolean = false
    //region request attributes
    private val tagIdRequestAttribute = TagIdRequestAttribute()
    /**
     * Each attribute object is added once to the inherited list in the constructor, and the
     * setters below change these same objects, so later changes still reach that list.
     */
    private val secureRequestAttribute = SecureRequestAttribute()
    private val adClickBrowserRequestAttribute = AdClickBrowserRequestAttribute()
    private val displayManagerRequestAttribute = DisplayManagerRequestAttribute()
    private val displayManagerVerRequestAttribute = DisplayManagerVerRequestAttribute()
    private val interstitialExperienceRequestAttribute = InterstitialExperienceRequestAttribute()
    private val orientationRequestAttribute = OrientationRequestAttribute()

    /**
     * The property initializers below, including the DEFAULT state, run before this body, so a new
     * instance starts out INITIALIZED.
     */
    constructor(tagId: String, context: Context) {
        vmaxAdSpaceState = VmaxAdSpaceState.INITIALIZED
        adSpaceHashCode = hashCode()
        this.context = context
        this.tagId = tagId
        tagIdRequestAttribute.value = tagId
        // Fixed request defaults; the public setters can override the interstitial, secure,
        // orientation and click-browser values but not the display manager pair.
        displayManagerRequestAttribute.value = RequestImpMeta.Displaymanager.VMAX.value
        displayManagerVerRequestAttribute.value = "A-AN-4.0.20"
        interstitialExperienceRequestAttribute.value = false
        adClickBrowserRequestAttribute.value = AdClickBrowser.NATIVE.value
        secureRequestAttribute.value = true
        orientationRequestAttribute.value = Orientation.ADAPTIVE.value
        // Seven attributes are registered in this order; adding a new attribute field also needs a
        // line here, or it never reaches the request.
        allRequestAttributes.add(tagIdRequestAttribute)
        allRequestAttributes.add(secureRequestAttribute)
        allRequestAttributes.add(adClickBrowserRequestAttribute)
        allRequestAttributes.add(displayManagerRequestAttribute)
        allRequestAttributes.add(displayManagerVerRequestAttribute)
        allRequestAttributes.add(interstitialExperienceRequestAttribute)
        allRequestAttributes.add(orientationRequestAttribute)
        // Registers this space with the advisor manager; showAd later reads its advisors back from
        // the same manager.
        VmaxRequestAdvisorManager.getInstance().subscribeAll(this)
    }
//endregion

    val objectHash: String
        get() = "" + adSpaceHashCode

    /**
     * Moves INITIALIZED -> AD_RECEIVED -> AD_READY -> AD_RENDERED on success; render or load
     * errors fall back to INITIALIZED and onDestroy resets it to DEFAULT. AD_REQUESTED is never
     * assigned here.
     */
    private var vmaxAdSpaceState = VmaxAdSpaceState.DEFAULT
    /**
     * Which bid level is being tried: MAIN is the top bid, FALLBACK1 its ext.fallback, FALLBACK2
     * the fallback's own ext.fallback.
     */
    private var currentAdHierarchy = VmaxCurrentAdHierarchy.NONE

    enum class VmaxCurrentAdHierarchy {
        NONE, MAIN, FALLBACK1, FALLBACK2
    }


    /**
     * Reports whether refresh is on right now, not merely whether an interval was set.
     */
    val isVmaxAdSpaceRefreshable: Boolean
        get() = refreshEnabled

    enum class VmaxAdSpaceState {
        DEFAULT, INITIALIZED, AD_REQUESTED, AD_RECEIVED, AD_READY, AD_RENDERED
    }

    /**
     * IMPRESSION maps to the bid's burl, FILL to its nurl and NOFILL to its lurl in fireEvent.
     */
    enum class AdEventBeaconType {
        IMPRESSION, FILL, NOFILL
    }

    //endregion
    //region private methods

    private fun checkIfRefreshApplicable() {
        // Both conditions must hold: a positive interval, and a current ad that implements
        // VmaxRefreshableAd. Otherwise nothing changes and refreshEnabled keeps its old value.
        if (refreshInterval > 0) {
            VmaxLogger.showDebugLog("RefreshInterval : $refreshInterval ")
            if (vmaxAd != null && vmaxAd is VmaxRefreshableAd) {
                VmaxLogger.showDebugLog("It is Refreshable ad format")
                refreshEnabled = true
                // A new handler is built and started on every call that passes the checks, with
                // this space handed to it.
                vmaxAdRefreshHandler = VmaxAdRefreshHandler(refreshInterval, this)
                vmaxAdRefreshHandler?.startAdRefreshTimer()
            }
        }
    }

    /**
     * Used during refresh so the old ad is closed before the new one replaces it in vmaxAd.
     */
    private fun closePreviousAd() {
        vmaxAd?.close()
    }

    /**
     * Sends the beacon URL of the current bid level; with hierarchy NONE every URL stays null, so
     * nothing is sent. Any exception, including a failed !! on a missing bid or fallback, is only
     * logged.
     */
    private fun fireEvent(beaconType: AdEventBeaconType, vmaxError: VmaxError? = null) {
        try {
            var impressionUrl: String? = null
            var nurl: String? = null
            var lurl: String? = null
            // The FALLBACK branches apply !! to the fallback object itself, so a missing fallback
            // throws into the catch below instead of leaving the URLs null.
            when (currentAdHierarchy) {
                VmaxCurrentAdHierarchy.MAIN -> {
                    impressionUrl = vmaxAdSpot!!.responseBid!!.burl
                    nurl = vmaxAdSpot!!.responseBid!!.nurl
                    lurl = vmaxAdSpot!!.responseBid!!.lurl
                }

                VmaxCurrentAdHierarchy.FALLBACK1 -> {
                    impressionUrl = vmaxAdSpot!!.responseBid?.ext?.fallback!!.burl
                    nurl = vmaxAdSpot!!.responseBid?.ext?.fallback!!.nurl
                    lurl = vmaxAdSpot!!.responseBid?.ext?.fallback!!.lurl
                }

                VmaxCurrentAdHierarchy.FALLBACK2 -> {
                    impressionUrl = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback!!.burl
                    nurl = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback!!.nurl
                    lurl = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback!!.lurl
                }
                else -> {}
            }

            var beaconUrl: String? = null

            // A null or empty URL for the requested type returns without any network call.
            if (beaconType == AdEventBeaconType.IMPRESSION) {
                if (!impressionUrl.isNullOrEmpty()) {
                    VmaxLogger.showDebugLog("VmaxAdSpace :: firing impression beacon $impressionUrl")
                    beaconUrl = impressionUrl
                } else return
            } else if (beaconType == AdEventBeaconType.FILL) {
                if (!nurl.isNullOrEmpty()) {
                    VmaxLogger.showDebugLog("VmaxAdSpace :: firing nurl beacon $nurl")
                    beaconUrl = nurl
                } else return
            } else if (beaconType == AdEventBeaconType.NOFILL) {
                if (!lurl.isNullOrEmpty()) {
                    // A loss URL is sent only when it contains the <NOFILL> macro; otherwise
                    // nothing is sent.
                    if (lurl.trim().contains("<NOFILL>")) {
                        // "2" is the loss code used when no error is given; with an error, the
                        // code comes from Utility's mapping of its errorCode.
                        var lossCode = "2"

                        if(vmaxError != null) {
                           lossCode = Utility.getNoFillstatusCodeForMediation(vmaxError.errorCode)
                        }
                        // Case-sensitive replacement of every occurrence, e.g. "a=<NOFILL>&b=1"
                        // with no error becomes "a=2&b=1".
                        beaconUrl = lurl.replace("<NOFILL>", lossCode, false)
                        VmaxLogger.showDebugLog("VmaxAdSpace :: firing lurl beacon $beaconUrl")
                    } else return
                } else return
            }


            NetworkUtil.hitUrl(beaconUrl)

        } catch (e: Exception) {
            VmaxLogger.showDebugLog("Error in firing notification url")
            e.printStackTrace()
        }
    }


    /**
     * Builds the key-value map attached to each VmaxAdInfo from the global user and application
     * settings; it is rebuilt for every bid level tried.
     */
    private fun prepareCustomKeyValuesForVmaxAd(): Map<String, String> {
        val mergedKeyValueMap: MutableMap<String, String> = HashMap()
        try {
            val instance =
                VmaxManager.getInstance()!!

            // pick keyValue from VmaxUser
            val vmaxUserKeyValueMap: MutableMap<String, String> = HashMap()

            // Only user attributes whose value is a String are kept; the key is cast to String
            // without a check.
            for (vmaxRequestAttribute in instance.vmaxUser.vmaxRequestAttributes) {

                if ((vmaxRequestAttribute.value is String)) {
                    vmaxUserKeyValueMap[vmaxRequestAttribute.key as String] =
                        vmaxRequestAttribute.value as String
                }
            }

            // pick keyValue from VmaxApplication
            val vmaxApplicationKeyValueMap: Map<String, String>? =
                instance.vmaxApplication!!.getVmaxRequestAttributeValue(
                    "customData"
                ) as HashMap<String, String>?
            mergedKeyValueMap.putAll(vmaxUserKeyValueMap)
            // Application customData is added after the user values, so on a shared key the
            // application value wins.
            if (vmaxApplicationKeyValueMap != null) {
                mergedKeyValueMap.putAll(vmaxApplicationKeyValueMap)
            }
            VmaxLogger.showDebugLog("mergedKeyValueMap ===== $mergedKeyValueMap")
        } catch (e: Exception) {
        }

        // Any exception before the merge leaves this map empty; the ad still loads, just without
        // custom key values.
        return mergedKeyValueMap
    }

    /**
     * Steps one bid level down after a failed load and tries that fallback; if there is none, or
     * it lacks adm or a render signature, the error reaches triggerLoadErrorIfApplicable. At
     * FALLBACK2 or NONE it goes straight there.
     */
    private fun processFallbackAdIfPresent(vmaxError: VmaxError?) {

        try {
            var format: String?
            var markup: String?

            when (currentAdHierarchy) {
                VmaxCurrentAdHierarchy.MAIN -> {
                    // When the spot has no bid at MAIN, the level is left unchanged and the error
                    // is reported.
                    if (vmaxAdSpot!!.responseBid != null) {
                        val fallback = vmaxAdSpot!!.responseBid?.ext?.fallback
                        format = vmaxAdSpot!!.responseBid?.ext?.fallback?.adm
                        markup = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.modules?.render?.signature
                        // The level advances before the markup check, so a later NOFILL beacon and
                        // the next fallback attempt both read the FALLBACK1 URLs and data.
                        currentAdHierarchy = VmaxCurrentAdHierarchy.FALLBACK1
                        val keyValueMap = prepareCustomKeyValuesForVmaxAd()

                        // Needs both the fallback's adm, used as the ad format, and its render
                        // signature, used as the markup, just like the main bid in
                        // processVmaxAdspot.
                        if (!markup.isNullOrEmpty() && !format.isNullOrEmpty()) {
                            vmaxAdSpaceState = VmaxAdSpaceState.AD_RECEIVED
                            val adInfo = VmaxAdInfo(format)
                            adInfo.width = fallback?.w
                            adInfo.height = fallback?.h
                            adInfo.campaignId = fallback?.cid
                            adInfo.adId = fallback?.adid


                            // At this level the ad metadata sits under fallback.ext.adMeta; the
                            // FALLBACK1 branch below keeps a reference to ext itself and reads
                            // adMeta from it, which reaches the same path one level deeper.
                            val fallbackAdMeta = vmaxAdSpot!!.responseBid?.ext?.fallback
                            adInfo.adName = fallbackAdMeta?.ext?.adMeta?.name
                            adInfo.campaignName =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.name
                            adInfo.orderId =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.order?.id
                            adInfo.orderName =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.order?.name
                            adInfo.marketerId =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.marketer?.id
                            adInfo.marketerName =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.marketer?.name
                            adInfo.agency =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.marketer?.agency
                            adInfo.brand =
                                fallbackAdMeta?.ext?.adMeta?.campaignMeta?.marketer?.brand


                            adInfo.keyValueMap = keyValueMap
                            adInfo.qualifiedSignature = markup
                            this.vmaxAdSpot!!.setVmaxAdMeta(markup, adInfo)
                            vmaxAdSpot!!.processVmaxAd(
                                context,
                                this,
                                mediaAdEventListener,
                                vmaxEndCardListener
                            )
                            // Returns so the error path below runs only when no fallback was
                            // started; the result of the new attempt arrives again through
                            // onLoadSuccess or onLoadFailure.
                            return
                        }
                    }
                }

                VmaxCurrentAdHierarchy.FALLBACK1 -> {
                    val fallback =
                        vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback
                    format = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback?.adm
                    markup = vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback?.ext?.modules?.render?.signature
                    // FALLBACK2 is the last level; a failure there goes straight to the error path
                    // on the next call.
                    currentAdHierarchy = VmaxCurrentAdHierarchy.FALLBACK2
                    val keyValueMap = prepareCustomKeyValuesForVmaxAd()

                    if (!markup.isNullOrEmpty() && !format.isNullOrEmpty()) {
                        vmaxAdSpaceState = VmaxAdSpaceState.AD_RECEIVED
                        val adInfo = VmaxAdInfo(format)
                        adInfo.width = fallback?.w
                        adInfo.height = fallback?.h
                        adInfo.campaignId = fallback?.cid
                        adInfo.adId = fallback?.adid


                        val fallbackAdMeta =
                            vmaxAdSpot!!.responseBid?.ext?.fallback?.ext?.fallback?.ext
                        adInfo.adName = fallbackAdMeta?.adMeta?.name
                        adInfo.campaignName =
                            fallbackAdMeta?.adMeta?.campaignMeta?.name
                        adInfo.orderId =
                            fallbackAdMeta?.adMeta?.campaignMeta?.order?.id
                        adInfo.orderName =
                            fallbackAdMeta?.adMeta?.campaignMeta?.order?.name
                        adInfo.marketerId =
                            fallbackAdMeta?.adMeta?.campaignMeta?.marketer?.id
                        adInfo.marketerName =
                            fallbackAdMeta?.adMeta?.campaignMeta?.marketer?.name
                        adInfo.agency =
                            fallbackAdMeta?.adMeta?.campaignMeta?.marketer?.agency
                        adInfo.brand =
                            fallbackAdMeta?.adMeta?.campaignMeta?.marketer?.brand


                        adInfo.keyValueMap = keyValueMap
                        adInfo.qualifiedSignature = markup
                        vmaxAdSpot!!.setVmaxAdMeta(markup, adInfo)
                        vmaxAdSpot!!.processVmaxAd(
                            context,
                            this,
                            mediaAdEventListener,
                            vmaxEndCardListener
                        )
                        return
                    }
                }
                else -> {}
            }
            // Reached when the current level has no usable fallback.
            triggerLoadErrorIfApplicable(vmaxError)
        } catch (e: Exception) {
            // A thrown exception, such as a failed !! on the spot, is reported as the original
            // load error, not as a new one.
            triggerLoadErrorIfApplicable(vmaxError)
        }
    }
    /**
     * Tells each advisor the response for this tag was used, applies the stored video layouts,
     * then renders into the container and layout saved by the public showAd; the refresh path
     * calls this directly and reuses those saved values.
     */
    private fun showAd() {
        val vmaxAdAdvisorList =
            VmaxRequestAdvisorManager.getInstance().getAdvisorList(this)
        if (vmaxAdAdvisorList != null) {
            for (vmaxAdRequestAdvisor in vmaxAdAdvisorList) {
                vmaxAdRequestAdvisor.onResponseConsumed(tagId)
            }
        }

        if (vmaxAd != null) {

            // An ad may implement both interfaces, in which case it gets both layouts.
            if (vmaxAd is VmaxNativeAd) {
                (vmaxAd as VmaxNativeAd).setVideoAdElementCustomLayout(
                    nativeVideoAdElementCustomLayout!!
                )
            }
            if (vmaxAd is VmaxVideoAd) {
                (vmaxAd as VmaxVideoAd).setOutStreamVideoAdElementCustomLayout(
                    outStreamVideoAdElementCustomLayout!!
                )
            }

            // The result comes back through onRenderSuccess or onRenderFailure.
            vmaxAd?.render(adContainer, adLayout!!)
        } else {
            // With no loaded ad, the error goes through the render-failure path, which resets
            // state and notifies the listener.
            onRenderFailure(null, VmaxCoreError(1015, "VmaxAd not available for VmaxAdSpace"))
        }
    }

    /**
     * Final stop for a failed load: it is reported to the listener only when refresh is off.
     */
    private fun triggerLoadErrorIfApplicable(vmaxError: VmaxError?) {
        if (!refreshEnabled) {
            vmaxAdSpaceState = VmaxAdSpaceState.INITIALIZED
            if (vmaxAdEventListener != null) vmaxAdEventListener!!.onAdError(
                this,
                vmaxError
            )
        } else {
            // While refreshing, the failure is hidden and the refresh check runs again against the
            // ad that is still loaded.
            VmaxLogger.showDebugLog("VmaxAdSpace : onLoadFailure() ")
            checkIfRefreshApplicable()
        }
    }

    //endregion
    //region public methods
    fun closeAd() {
        VmaxLogger.showDebugLog("closeAd() api called")
        // Refresh is turned off and the timer stopped before closing, so the resulting onClose
        // takes the non-refresh branch and notifies the listener.
        refreshEnabled = false
        if (vmaxAdRefreshHandler != null) {
            vmaxAdRefreshHandler!!.stopAdRefreshTimer()
            vmaxAdRefreshHandler = null
        }
        vmaxAd?.close()
    }

    fun setInterstitialExperience(isInterstitialExperience: Boolean) {
        // Like the other setters here, this only changes the attribute value; it affects requests
        // built after the call.
        interstitialExperienceRequestAttribute.value = isInterstitialExperience
    }

    fun setSecure(isSecure: Boolean) {
        secureRequestAttribute.value = isSecure
    }

    fun setRequestedAdOrientation(orientation: Orientation) {
        orientationRequestAttribute.value = orientation.value
    }

    fun setAdClickBrowser(adClickBrowser: AdClickBrowser) {
        adClickBrowserRequestAttribute.value = adClickBrowser.value
    }

    /**
     * Read only when a render succeeds or a load fails while refreshing, so set it before showing
     * the ad.
     */
    fun setRefreshInterval(refreshInterval: Int) {
        this.refreshInterval = refreshInterval
    }

    fun setEndCardListener(vmaxEndCardListener: VmaxEndCard.VmaxEndCardListener) {
        this.vmaxEndCardListener = vmaxEndCardListener
    }

    fun setAdEventListener(vmaxAdEventListener: VmaxAdEventListener?) {
        this.vmaxAdEventListener = vmaxAdEventListener
    }

    fun setMediaAdEventListener(vmaxMediaAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = vmaxMediaAdEventListener
    }

    /**
     * Passing null makes the next processVmaxAdspot fail with "No ad available".
     */
    fun setVmaxAdspot(vmaxAdSpot: VmaxAdSpot?) {
        this.vmaxAdSpot = vmaxAdSpot
    }

    /**
     * Entry point for loading: it builds ad metadata from the top bid and asks the spot to create
     * the ad. Success or failure returns through onLoadSuccess or onLoadFailure.
     */
    fun processVmaxAdspot() {
        val vmaxAdSpotLocal = vmaxAdSpot
        // A missing spot or missing bid goes through onLoadFailure. With hierarchy still NONE,
        // that sends no beacon and tries no fallback, so the error is reported directly, or hidden
        // during refresh.
        if (vmaxAdSpotLocal == null) {
            onLoadFailure(null, VmaxCoreError(1000, "No ad available"))
        } else if (vmaxAdSpotLocal.responseBid != null) {

            val format = vmaxAdSpot!!.responseBid?.adm
            val markup = vmaxAdSpot!!.responseBid?.ext?.modules?.render?.signature
            // Set before any failure below, so an empty format or markup still sends the main
            // bid's loss beacon and tries its fallbacks.
            currentAdHierarchy = VmaxCurrentAdHierarchy.MAIN
            val keyValueMap = prepareCustomKeyValuesForVmaxAd()

            if (markup.isNullOrEmpty() || format.isNullOrEmpty()) {
                VmaxLogger.showErrorLog("format or markup is empty")
                onLoadFailure(null, VmaxCoreError(1000))
            } else {
                vmaxAdSpaceState = VmaxAdSpaceState.AD_RECEIVED
                val adInfo = VmaxAdInfo(format)
                adInfo.width = vmaxAdSpot!!.responseBid?.w
                adInfo.height = vmaxAdSpot!!.responseBid?.h
                adInfo.adId = vmaxAdSpot!!.responseBid?.adid
                adInfo.campaignId = vmaxAdSpot!!.responseBid?.cid
                adInfo.adName = vmaxAdSpot!!.responseBid?.ext?.adMeta?.name
                adInfo.campaignName = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.name
                adInfo.orderId = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.order?.id
                adInfo.orderName = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.order?.name
                adInfo.marketerId = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.marketer?.id
                adInfo.marketerName = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.marketer?.name
                adInfo.agency = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.marketer?.agency
                adInfo.brand = vmaxAdSpot!!.responseBid?.ext?.adMeta?.campaignMeta?.marketer?.brand
                adInfo.keyValueMap = keyValueMap
                adInfo.qualifiedSignature = markup
                vmaxAdSpot!!.setVmaxAdMeta(markup, adInfo)
                vmaxAdSpot!!.processVmaxAd(context, this, mediaAdEventListener, vmaxEndCardListener)
            }
        } else {
            onLoadFailure(null, VmaxCoreError(1000, "No ad available"))
        }
    }

    /**
     * Returns to NONE so that beacons and fallbacks start over from the top bid.
     */
    internal fun resetAdHierarchy() {
        currentAdHierarchy = VmaxCurrentAdHierarchy.NONE
    }

    /**
     * Saves the container and layout for later refresh renders, then renders the currently loaded
     * ad.
     */
    fun showAd(adContainer: ViewGroup?, adLayout: Int) {
        this.adContainer = adContainer
        this.adLayout = adLayout
        showAd()
    }

    fun setNativeVideoAdElementCustomLayout(nativeVideoAdElementCustomLayout: Int) {
        this.nativeVideoAdElementCustomLayout = nativeVideoAdElementCustomLayout
    }

    fun setOutstreamVideoAdElementCustomLayout(outStreamVideoAdElementCustomLayout: Int) {
        this.outStreamVideoAdElementCustomLayout = outStreamVideoAdElementCustomLayout
    }

    /**
     * Stops refresh and resets to DEFAULT; the ad is closed only if it is currently rendered.
     */
    fun onDestroy() {
        vmaxAdRefreshHandler?.stopAdRefreshTimer()
        vmaxAdRefreshHandler = null
        // The close happens while refreshEnabled may still be true, so onClose can take the
        // refresh branch and skip the listener.
        if (vmaxAdSpaceState == VmaxAdSpaceState.AD_RENDERED) {
            vmaxAd?.close()
        }
        refreshEnabled = false
        vmaxAdSpaceState = VmaxAdSpaceState.DEFAULT
    }

    /**
     * The ad is paused only when rendered, while any refresh timer is paused in every case;
     * resumeAd mirrors this.
     */
    fun pauseAd() {
        if (vmaxAdSpaceState == VmaxAdSpaceState.AD_RENDERED) {
            vmaxAd?.pause()
        }
        if (vmaxAdRefreshHandler != null) {
            vmaxAdRefreshHandler!!.pauseAdRefreshTimer()
        }
    }

    fun resumeAd() {
        if (vmaxAdSpaceState == VmaxAdSpaceState.AD_RENDERED) {
            vmaxAd?.resume()
        }
        if (vmaxAdRefreshHandler != null) {
            vmaxAdRefreshHandler!!.resumeAdRefreshTimer()
        }
    }
    //endregion
    //region render callback interface

    override fun onLoadSuccess(vmaxAd: VmaxAd?) {
        // Flutter ads send their fill beacon on render success instead of here.
        if(vmaxAd !is VmaxFlutterAd){
            fireEvent(AdEventBeaconType.FILL)
        }
        // During refresh, the new ad replaces the old one and is rendered right away; the state is
        // not set to AD_READY in this path.
        if (refreshEnabled) {
            closePreviousAd()
            this.vmaxAd = vmaxAd
            // A refreshed Flutter ad is not rendered here; the listener gets onAdReady instead.
            if(vmaxAd !is VmaxFlutterAd) {
                showAd()
            } else {
                vmaxAdEventListener?.onAdReady(this)
            }
        } else {
            // First load: the caller is expected to call showAd after onAdReady.
            this.vmaxAd = vmaxAd
            vmaxAdSpaceState = VmaxAdSpaceState.AD_READY
            vmaxAdEventListener?.onAdReady(this)
        }
    }

    override fun onAdPaused(vmaxAd: VmaxAd?) {
        vmaxAdRefreshHandler?.pauseAdRefreshTimer()
    }

    override fun onAdResumed(vmaxAd: VmaxAd?) {
        vmaxAdRefreshHandler?.resumeAdRefreshTimer()
    }

    override fun onLoadFailure(vmaxAd: VmaxAd?, vmaxError: VmaxError?) {
        // The loss beacon uses the level that just failed, since processFallbackAdIfPresent moves
        // the level only after this call.
        fireEvent(AdEventBeaconType.NOFILL, vmaxError)
        processFallbackAdIfPresent(vmaxError)
    }

    override fun onRenderSuccess(vmaxAd: VmaxAd?) {
        // Refresh renders report onAdRefresh and first renders report onAdRender.
        vmaxAdSpaceState = VmaxAdSpaceState.AD_RENDERED
        if (refreshEnabled) {
            vmaxAdEventListener?.onAdRefresh(this)
        } else {
            vmaxAdEventListener?.onAdRender(this)
        }
        // Each successful render re-evaluates refresh, so refresh can start only after the first
        // render.
        checkIfRefreshApplicable()

        if(vmaxAd is VmaxFlutterAd) {
            fireEvent(AdEventBeaconType.FILL)
        }

        // The impression beacon fires after the Flutter fill beacon, so for Flutter ads fill and
        // impression arrive together.
        fireEvent(AdEventBeaconType.IMPRESSION)
    }

    override fun onRenderFailure(vmaxAd: VmaxAd?, vmaxError: VmaxError?) {
        // Unlike a load failure, a render failure is reported even while refresh is on, and no
        // fallback is tried.
        vmaxAdSpaceState = VmaxAdSpaceState.INITIALIZED
        vmaxAdEventListener?.onAdError(this, vmaxError)
    }

    override fun onClicked(vmaxAd: VmaxAd?) {
        vmaxAdEventListener?.onAdClick(this)
    }

    override fun onClose(vmaxAd: VmaxAd?) {
        // While refreshing, a close only clears the handler reference; the state stays as it is
        // and the listener gets no close event.
        if (refreshEnabled) {
            vmaxAdRefreshHandler = null
        } else {
            vmaxAdSpaceState = VmaxAdSpaceState.INITIALIZED
            vmaxAdEventListener?.onAdClose(this)
        }
    } //endregion
}
