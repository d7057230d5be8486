/*
 * Requests banner ads from the Vmax SDK into a caller's container view and reports their lifecycle
 * to a BannerAdListener. showBannerAd creates an ad space, sets shared custom targeting data,
 * attaches event listeners, then builds and processes a request. The ad is drawn later, in
 * onAdReady. Ready ad spaces are registered with VmaxAdHelper2 under a generated name and
 * unregistered on close. The page and tag methods hand closing, pausing and resuming to that same
 * helper.
 */
package app.ads.banner

import android.app.Activity
import android.view.ViewGroup

import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.getUser
import app.util.logMessage
import app.util.now
import app.util.setGone
import app.util.setVisibleOrGone
import app.util.setVisible

import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest
import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.enums.AdClickBrowser
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAdEventListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.request.VmaxRequest

object BannerAdHelper {
    private const val TAG = "VMAXBannerAdHelper"

    @JvmField
    var adsDisabled = false

    /**
     * Only closes the page's existing ads through VmaxAdHelper2. It requests nothing new.
     */
    fun preloadPage(page: String) {
        VmaxAdHelper2.closeAdsOnPage(page)
    }

    fun preloadTag(tagID: String) {
        VmaxAdHelper2.closeAd(tagID)
    }

    fun pausePage(page: String) {
        VmaxAdHelper2.pauseAdsOnPage(page)
    }

    fun pauseTag(tagID: String) {
        VmaxAdHelper2.pauseAd(tagID)
    }

    fun resumePage(page: String) {
        VmaxAdHelper2.resumeAdsOnPage(page)
    }

    fun resumeTag(tagID: String) {
        VmaxAdHelper2.resumeAd(tagID)
    }

    /**
     * Puts only the non-null request fields, plus the user type when a user exists, into a fresh
     * map and hands it to the SDK application object. It does nothing if the SDK instance or its
     * application is null. Example: a request with only screen "home" and no user yields screen,
     * advid and deviceos entries.
     */
    fun addCustomData(bannerAdRequest: BannerAdRequest?) {
        val vmaxApplication = VmaxManager.getInstance()?.vmaxApplication ?: return
        val map = HashMap<String, String>()
        if (bannerAdRequest?.streamerType != null) {
            map["streamer_type"] = bannerAdRequest.streamerType!!.toString()
        }
        if (bannerAdRequest?.categoryId != null) {
            map["category_id"] = bannerAdRequest.categoryId!!
        }
        if (bannerAdRequest?.streamerId != null) {
            map["streamer_id"] = bannerAdRequest.streamerId!!
        }
        val user = getUser()
        if (user != null) {
            map["user_type"] = user.userType.toString()
        }
        if (bannerAdRequest?.screen != null) {
            map["screen"] = bannerAdRequest.screen!!
        }
        map["advid"] = EmulatorDetector.getSimState()
        map["deviceos"] = "android"
        vmaxApplication.setCustomData(map)
    }

    fun setAdsDisabled(value: Boolean) {
        adsDisabled = value
    }

    /**
     * Returns null when there is no container or an ad-free state is active. Otherwise it returns
     * the generated name, even when the ad space or request could not be built.
     */
    fun showBannerAd(
            tagID: String,
            adListener: BannerAdListener,
            container: ViewGroup?,
            bannerAdRequest: BannerAdRequest
    ): String? {
        if (container == null)
            return null

        if (VmaxAdHelper2.hasActiveAdFree()) {
            return null
        }

        // Tag "top" on page "home" gives "top_<now()>_home". Because the current time is part of
        // the name, repeated calls for one tag get distinct registry keys.
        val adspaceName = "${tagID}_${now()}_${bannerAdRequest.page}"

        val vmaxAdSpace = VmaxManager.getInstance()?.createVmaxAdSpace(tagID, container.context)?.apply {
            setSecure(true)
            setAdClickBrowser(AdClickBrowser.NATIVE)
            setRefreshInterval(30)
        }
        // The data goes on the SDK application object, not on this ad space, and is set before the
        // request is processed below.
        addCustomData(bannerAdRequest)

        vmaxAdSpace?.setAdEventListener(object : VmaxAdEventListener {
            override fun onAdClick(adSpace: VmaxAdSpace?) { TAG.logMessage("showBannerAd -> $adspaceName ::  onAdClick()");EventHelper.logEvent("banner_ads_clicked");adListener.onBannerAdClicked(tagID) }

            // Registering null under the name clears this ad space from the helper's registry
            // before the container is hidden.
            override fun onAdClose(adSpace: VmaxAdSpace?) { TAG.logMessage("showBannerAd -> $adspaceName ::  onAdClose()");VmaxAdHelper2.registerAdSpace(adspaceName, null); container.setGone() }

            override fun onAdError(adSpace: VmaxAdSpace?, error: VmaxError?) {
                TAG.logMessage("showBannerAd -> $adspaceName ::  onAdError() :: ${error?.errorDescription} - ${error?.errorCode}")
                adListener.onBannerError(tagID, error?.errorCode, error?.errorDescription, error?.errorTitle)
                container.setGone()
            }

            // The ad space is registered even when it is never shown. That happens if the context
            // is not an Activity or the Activity is finishing.
            override fun onAdReady(adSpace: VmaxAdSpace?) {
                TAG.logMessage("showBannerAd -> $adspaceName ::  onAdReady()")
                VmaxAdHelper2.registerAdSpace(adspaceName, adSpace)

                if (container.context is Activity) {
                    val activity = container.context as Activity?

                    if (activity!!.isFinishing) {
                        return
                    }

                    // Clears any earlier content so the new ad is the container's only child.
                    container.removeAllViews()
                    container.setVisible()

                    vmaxAdSpace.setNativeVideoAdElementCustomLayout(R.layout.layout_native_video_ad)
                    vmaxAdSpace.showAd(container, R.layout.layout_native_billboard_ad)
                }
            }

            // A refresh is reported as another render, so onBannerRendered can fire once per
            // refresh.
            override fun onAdRefresh(adSpace: VmaxAdSpace?) { TAG.logMessage("showBannerAd -> $adspaceName ::  onAdRefresh()");adListener.onBannerRendered(tagID) }

            override fun onAdRender(adSpace: VmaxAdSpace?) {
                TAG.logMessage("showBannerAd -> $adspaceName ::  onAdRender()")
                container.setVisibleOrGone()

                adListener.onBannerRendered(tagID)
            }
        })

        // Video playback events are only logged. None reach the BannerAdListener.
        vmaxAdSpace?.setMediaAdEventListener(object : VmaxMediaAdEventListener {
            override fun VolumeLevel(volume: Float) { TAG.logMessage("showBannerAd ($adspaceName) -> VolumeLevel()") }

            override fun onAdSkipped(skipTimeInMillis: Long) { TAG.logMessage("showBannerAd ($adspaceName) -> onAdSkipped()") }

            override fun onClose() { TAG.logMessage("showBannerAd ($adspaceName) -> onClose()") }

            override fun onComplete() { TAG.logMessage("showBannerAd ($adspaceName) -> onComplete()") }

            override fun onExitFullscreen() { TAG.logMessage("showBannerAd ($adspaceName) -> onExitFullscreen()") }

            override fun onFirstQuartile() { TAG.logMessage("showBannerAd ($adspaceName) -> onFirstQuartile()") }

            override fun onFullscreen() { TAG.logMessage("showBannerAd ($adspaceName) -> onFullscreen()") }

            override fun onImpression() { TAG.logMessage("showBannerAd ($adspaceName) -> onImpression()") }

            override fun onMidPoint() { TAG.logMessage("showBannerAd ($adspaceName) -> onMidPoint()") }

            override fun onMute(volumeLevel: Float) { TAG.logMessage("showBannerAd ($adspaceName) -> onMute()") }

            override fun onPause() { TAG.logMessage("showBannerAd ($adspaceName) -> onPause()") }

            override fun onResume() { TAG.logMessage("showBannerAd ($adspaceName) -> onResume()") }

            override fun onSkippableStateChange() { TAG.logMessage("showBannerAd ($adspaceName) -> onSkippableStateChange()") }

            override fun onStart() { TAG.logMessage("showBannerAd ($adspaceName) -> onStart()") }

            override fun onThirdQuartile() { TAG.logMessage("showBannerAd ($adspaceName) -> onThirdQuartile()") }

            override fun onUnmute(volumeLevel: Float) { TAG.logMessage("showBannerAd ($adspaceName) -> onUnmute()") }
        })

        // A null anywhere in the ad space or builder chain skips both processing and
        // onBannerRequested.
        val vmaxRequest: VmaxRequest? = vmaxAdSpace?.let { VmaxManager.getInstance()?.createAdspotRequestBuilder()?.addAdSpace(it)?.build() }

        if (vmaxRequest != null) {
            VmaxManager.getInstance()?.process(vmaxRequest)
            adListener.onBannerRequested(tagID)
        }
        return adspaceName
    }

    /**
     * Every callback gets the tagID passed to showBannerAd, not the generated name. Error fields
     * are nullable because the SDK error itself may be null.
     */
    interface BannerAdListener {
        fun onBannerRequested(tagID: String)
        fun onBannerRendered(tagID: String)
        fun onBannerError(tagID: String, errorCode: Int?, errorDescription: String?, errorTitle: String?)
        fun onBannerAdClicked(tagID: String)
    }
}
