/*
 * Tracks viewability of an HTML display ad rendered in a WebView through an Open Measurement ad
 * session. startSession builds the session from the partner held by VmaxOM, registers the WebView
 * and any friendly obstructions, and starts it. recordAdEvent then forwards impression events.
 * endSession finishes the session and clears both fields, so later events are dropped.
 */
package com.dorvero.viewability.internal.factory

import android.content.Context
import android.os.Looper
import com.iab.omid.library.vmax.adsession.AdEvents
import com.iab.omid.library.vmax.adsession.AdSession
import com.iab.omid.library.vmax.adsession.AdSessionConfiguration
import com.iab.omid.library.vmax.adsession.AdSessionContext
import com.iab.omid.library.vmax.adsession.CreativeType
import com.iab.omid.library.vmax.adsession.ImpressionType
import com.iab.omid.library.vmax.adsession.Owner
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.VmaxDisplayViewabilityMeta
import com.dorvero.viewability.VmaxOM
import com.dorvero.viewability.util.OMUtil

class VmaxDisplayAdViewability(val context: Context) : VmaxAdViewability {

    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    override fun startSession(viewabilityMeta: VmaxViewabilityMeta?) {
        // Sessions start only when OM is active and the call is on the main thread; otherwise
        // nothing is created and later events are ignored.
        if (VmaxOM.isOMSdkActivated && Looper.myLooper() == Looper.getMainLooper())
        try {
            VmaxLogger.showDebugLog("Vmax_OM Initializing OM Display Ad Session")

            // A meta of another type, or null, throws here and lands in the catch, leaving no
            // session.
            viewabilityMeta as VmaxDisplayViewabilityMeta
            val adSessionContext = AdSessionContext.createHtmlAdSessionContext(VmaxOM.partner, viewabilityMeta.webView, "", null)
            val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                null,
                false
            )

            adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
            adSession?.registerAdView(viewabilityMeta.webView)

            viewabilityMeta.friendlyObstructions?.apply {
                if (isNotEmpty()) {
                    VmaxLogger.showDebugLog("Vmax_OM OM Display ads friendly obstruction registered")
                    // Null entries are skipped, and a failure adding one obstruction is swallowed,
                    // so the rest are still registered and the session still starts.
                    forEach {
                        if (it == null) return@forEach

                        try {
                            adSession?.addFriendlyObstruction(it.obstructingView, OMUtil.fetchPurpose(it), null)
                        } catch (e: RuntimeException) {
                        }
                    }
                }
            }

            VmaxLogger.showDebugLog("Vmax_OM " + "Ad Session ID :" + adSession?.adSessionId + " type : ${adSessionContext.adSessionContextType}")
            // adEvents is created before start() and stays null when there is no session, which
            // turns recordAdEvent into a no-op.
            adEvents = adSession?.let { AdEvents.createAdEvents(it) }
            adSession?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        } else {
            VmaxLogger.showDebugLog("Vmax_OM OM SDK is not activated")
        }
    }

    override fun recordAdEvent(eventName: String?) {
        adSession?.let {
            // Only names beginning with "Impression", ignoring case, fire an impression:
            // "impression_view" does, "click" does not. Without a started session this does
            // nothing.
            if (eventName?.startsWith("Impression", true) == true) {
                adEvents?.apply {
                    VmaxLogger.showDebugLog("Vmax_OM OM Display impression event")
                    impressionOccurred()
                }
            }
        }
    }

    override fun endSession() {
        adSession?.apply {
            VmaxLogger.showDebugLog("Vmax_OM Terminating OM Display Ad session" )
            finish()
        }
        adSession = null
        adEvents = null

    }
}
