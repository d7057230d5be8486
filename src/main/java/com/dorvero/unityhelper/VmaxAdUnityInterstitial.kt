/*
 * Wraps a Unity Ads interstitial as a VmaxAd. prepare stores the context, ad info and listener,
 * parses the ad markup JSON into a VmaxAdNetwork and, if that gives a value, initializes Unity Ads
 * with the parsed game id. Completed initialization then loads the parsed placement through
 * UnityLoadListener. render later shows that placement and turns Unity show callbacks into
 * listener and media event calls, so prepare must run first with an Activity context. Failures at
 * each step reach the listener as VmaxMediationError load failures.
 */
package com.dorvero.unityhelper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.internal.VmaxEventTracker
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.unityhelper.model.VmaxAdNetwork

class VmaxAdUnityInterstitial: VmaxAd, VmaxVideoAd {

    private var context: Context? = null
    private var adInfo: VmaxAdInfo? = null
    private var adMarkup : String? = null
    internal var listener : VmaxAd.VmaxAdListener? = null
    private var adNetwork: VmaxAdNetwork?=null
    private var testMode : Boolean = false
    // Set once a load failure has been reported, so it is reported only once
    internal var loadFailed = false;


    override fun getVmaxEventTracker(): VmaxEventTracker? {
        return null
    }

    override fun prepare(context: Context?, vmaxAdInfo: VmaxAdInfo, adListener: VmaxAd.VmaxAdListener?) {

        this.context = context
        adInfo = vmaxAdInfo
        adMarkup = vmaxAdInfo.adMarkup
        listener = adListener
        parseAdNetworkParams()
        // The game id and placement id both come from adNetwork, so Unity is initialized only
        // after the markup has parsed to a non-null value.
        if(adNetwork != null){
            initializeUnityAds()
        }
    }

    override fun getVmaxAdInfo(): VmaxAdInfo? {
        return adInfo;
    }

    override fun getAdMarkup(): String? {
        return adMarkup;
    }

    override fun render(adContainer: ViewGroup?, adLayoutId: Int) {
        // Context is cast to Activity, and the placement id comes from the parsed markup; prepare
        // sets both. Show start maps to render success and a show failure maps to render failure
        // with code 6004. Every completion ends in onClose, whatever its state.
        UnityAds.show(context as Activity, adNetwork?.adnetwork_params?.placementid,object : IUnityAdsShowListener{
            override fun onUnityAdsShowClick(placementId: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onAdClicked()")
                // Click URLs are hit before the listener is told of the click.
                hitClickUrls()
                listener?.onClicked(this@VmaxAdUnityInterstitial)
            }

            override fun onUnityAdsShowComplete(
                placementId: String?,
                state: UnityAds.UnityAdsShowCompletionState?
            ) {
                VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onUnityAdsShowComplete()")
                // Only SKIPPED and COMPLETED reach the media event listener; a null or other state
                // is only logged.
                when(state){
                    UnityAds.UnityAdsShowCompletionState.SKIPPED ->{
                        mediaAdEventListener?.onAdSkipped(-1)
                    }
                    UnityAds.UnityAdsShowCompletionState.COMPLETED ->{
                        mediaAdEventListener?.onComplete()
                    }
                    else ->{
                        VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: on details available")
                    }
                }
                listener?.onClose(this@VmaxAdUnityInterstitial)
            }

            override fun onUnityAdsShowFailure(
                placementId: String?,
                error: UnityAds.UnityAdsShowError?,
                message: String?
            ) {
                VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onUnityAdsShowFailure()")
                listener?.onRenderFailure(this@VmaxAdUnityInterstitial, VmaxMediationError(6004, message))
            }

            override fun onUnityAdsShowStart(placementId: String?) {
                VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onUnityAdsShowStart()")
                listener?.onRenderSuccess(this@VmaxAdUnityInterstitial)
            }

        })
    }

    /**
     * Clicks are handled in the show listener set up in render, so these lifecycle hooks do
     * nothing.
     */
    override fun handleAdClick() {}
    override fun close() {}
    override fun pause() {}
    override fun resume() {}

    /**
     * Set through setMediaAdEventListener; while it is null, skip and completion events are not
     * forwarded.
     */
    private var mediaAdEventListener : VmaxMediaAdEventListener? = null

    override fun setMediaAdEventListener(mediaAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = mediaAdEventListener;
    }

    override fun setOutStreamVideoAdElementCustomLayout(outstreamVideoAdLayout: Int) {}
    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
    }


    /**
     * Each URL in clickUrl is hit in order. An exception ends the loop for the remaining URLs and
     * is swallowed, so the click is still passed on to the listener.
     */
    private fun hitClickUrls(){
        try {
            adNetwork?.adnetwork_params?.clickUrl?.forEach {
                VmaxLogger.showDebugLog("Click Url : $it")
                NetworkUtil.hitUrl(it)
            }
        }catch (e : Exception){}
    }

    /**
     * Moshi is built with the Kotlin reflection adapter so that VmaxAdNetwork can be read from the
     * markup JSON. A thrown exception is logged and reported as load failure 6003, and this call
     * then leaves adNetwork unassigned.
     */
    private fun parseAdNetworkParams() {
        try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(VmaxAdNetwork::class.java)
            adNetwork = jsonAdapter.fromJson(adMarkup)
        }catch (e:Exception){
            VmaxLogger.showErrorLog("Error parsing Ad network param json : ${e.message}")
            listener?.onLoadFailure(this,VmaxMediationError(6003, "Error in requesting unity ad"))
        }
    }

     private fun initializeUnityAds() {
       // testMode is private and never reassigned in this class, so initialization always runs
       // with it set to false.
       UnityAds.initialize(context,adNetwork?.adnetwork_params?.gameid,testMode, object : IUnityAdsInitializationListener{
           override fun onInitializationComplete() {
               VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: onInitializationComplete() :: $testMode")
               // Loading requires an Activity context, which matches the cast in render. Otherwise
               // load failure 6002 is reported and nothing is loaded.
               if (context is Activity){
                   UnityAds.load(
                       adNetwork?.adnetwork_params?.placementid,
                       UnityLoadListener(this@VmaxAdUnityInterstitial)
                   )
               }else{
                   listener?.onLoadFailure(this@VmaxAdUnityInterstitial,VmaxMediationError(6002,"Activity context is required to request Unity ad"))
               }
           }

           override fun onInitializationFailed(
               error: UnityAds.UnityAdsInitializationError?,
               message: String?
           ) {
               VmaxLogger.showDebugLog("VmaxAdUnityInterstitial :: Initialization Failed : ${message}")
               // A failed initialization also uses code 6002 and passes on Unity's message.
               listener?.onLoadFailure(this@VmaxAdUnityInterstitial,VmaxMediationError(6002,message))
           }

       })
    }


    companion object{
        /**
         * JvmStatic lets Java code call getSignatures directly on the class instead of through
         * Companion.
         */
        @JvmStatic
        fun getSignatures()  : Array<String>{
            return arrayOf("nw.unityinterstitial")
        }
    }

}
