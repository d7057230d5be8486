/*
 * Tracks viewability of a native ad view through an Open Measurement session, where measurement
 * runs in a verification script rather than in ad markup. startSession builds one verification
 * resource from the meta, loads the OMID script through OMUtil, then creates and starts the
 * session with the native view registered. recordAdEvent forwards impressions, and endSession
 * finishes the session and clears it.
 */
package com.dorvero.viewability.internal.factory

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.iab.omid.library.vmax.adsession.AdEvents
import com.iab.omid.library.vmax.adsession.AdSession
import com.iab.omid.library.vmax.adsession.AdSessionConfiguration
import com.iab.omid.library.vmax.adsession.AdSessionContext
import com.iab.omid.library.vmax.adsession.CreativeType
import com.iab.omid.library.vmax.adsession.ImpressionType
import com.iab.omid.library.vmax.adsession.Owner
import com.iab.omid.library.vmax.adsession.VerificationScriptResource
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.VmaxNativeViewabilityMeta
import com.dorvero.viewability.VmaxOM
import com.dorvero.viewability.util.OMUtil
import java.net.URL

class VmaxNativeAdViewability(val context: Context) : VmaxAdViewability {

    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    override fun startSession(viewabilityMeta: VmaxViewabilityMeta?) {

        // Same gate as the display tracker: OM must be active and the caller on the main thread,
        // otherwise no session exists.
        if (VmaxOM.isOMSdkActivated && Looper.myLooper() == Looper.getMainLooper())
            try {
                VmaxLogger.showDebugLog("Vmax_OM startNativeAdSession")

                // Throws for a null or non-native meta, and the catch below then leaves adSession
                // null.
                viewabilityMeta as VmaxNativeViewabilityMeta

                val verificationScriptList = ArrayList<VerificationScriptResource>()
                // The vendor key and parameters are attached only when verificationParams is
                // non-empty; otherwise only the script URL is used.
                val verificationScriptResource: VerificationScriptResource =
                    if (viewabilityMeta.verificationParams != null && !TextUtils.isEmpty(viewabilityMeta.verificationParams)) {
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(
                            viewabilityMeta.vendorKey,
                            URL(viewabilityMeta.resourceUrl),
                            viewabilityMeta.verificationParams
                        )
                    } else {
                        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                            URL(viewabilityMeta.resourceUrl)
                        )
                    }
                verificationScriptList.add(verificationScriptResource)

                // The OMID script content comes from OMUtil and may be null.
                val omidJsServiceContent: String? = OMUtil.readOmidJsContent(context)
                val adSessionContext = AdSessionContext.createNativeAdSessionContext(VmaxOM.partner, omidJsServiceContent, verificationScriptList, null, "")
                // Both impression and media events are owned natively, unlike the display tracker,
                // whose media owner is null.
                val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.NATIVE_DISPLAY,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false
                )


                adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
                adSession?.registerAdView(viewabilityMeta.adView)
                adEvents = adSession?.let { AdEvents.createAdEvents(it) }
                adSession?.start()
                VmaxLogger.showDebugLog("Vmax_OM Native Ad Session Started")
            } catch (e: Exception) {
                e.printStackTrace()
            } else {
            VmaxLogger.showDebugLog("Vmax_OM OM SDK is not activated")
        }
    }

    override fun recordAdEvent(eventName: String?) {
        // Events can only be recorded on a started session
        if (adSession != null && eventName != null) {
            // Only names starting with "Impression" in any case count: "IMPRESSION" fires, while
            // "start" is ignored.
            if (eventName.startsWith("Impression", true)){
                adEvents?.apply {
                    VmaxLogger.showDebugLog( "Vmax_OM Native Ad Impression registered")
                    impressionOccurred()
                }
            }
        }
    }

    override fun endSession() {
        adSession?.apply {
            VmaxLogger.showDebugLog("Vmax_OM Terminating OM Native Ad session")
            finish()
        }
        // Clearing both fields makes later recordAdEvent calls no-ops, and a repeated endSession
        // does nothing.
        adSession = null
        adEvents = null
    }
}
