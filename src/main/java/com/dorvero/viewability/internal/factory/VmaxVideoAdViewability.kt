/*
 * Wraps an Open Measurement (OMID) ad session around a VAST video player, so that viewability and
 * playback events are reported for it. startSession must run first, on the main thread and only
 * when VmaxOM reports the SDK as activated: it builds and starts the session, registers the player
 * view and friendly obstructions, and reports loaded, impression and the initial player state.
 * recordAdEvent then turns string event names into MediaEvents calls, and endSession finishes the
 * session and clears it. The class fields adSession, mediaEvents, duration and volume carry state
 * from one call to the next, and events are dropped unless both adSession and mediaEvents are set.
 */
package com.dorvero.viewability.internal.factory

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.iab.omid.library.vmax.adsession.AdEvents
import com.iab.omid.library.vmax.adsession.AdSession
import com.iab.omid.library.vmax.adsession.AdSessionConfiguration
import com.iab.omid.library.vmax.adsession.AdSessionContext
import com.iab.omid.library.vmax.adsession.CreativeType
import com.iab.omid.library.vmax.adsession.ImpressionType
import com.iab.omid.library.vmax.adsession.Owner
import com.iab.omid.library.vmax.adsession.VerificationScriptResource
import com.iab.omid.library.vmax.adsession.media.InteractionType
import com.iab.omid.library.vmax.adsession.media.MediaEvents
import com.iab.omid.library.vmax.adsession.media.PlayerState
import com.iab.omid.library.vmax.adsession.media.Position
import com.iab.omid.library.vmax.adsession.media.VastProperties
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.VmaxOM
import com.dorvero.viewability.VmaxVastViewabilityMeta
import com.dorvero.viewability.util.OMUtil

import java.net.URL
import java.util.ArrayList

class VmaxVideoAdViewability(val context: Context) : VmaxAdViewability {
    private var adSession: AdSession? = null
    private var mediaEvents: MediaEvents? = null
    /**
     * Set from the meta in startSession and passed to mediaEvents.start as the media duration; it
     * stays 0 until then.
     */
    private var duration: Long = 0
    /**
     * Full volume is 1f and muted is 0f; mute and unmute update it, and a later "start" event
     * reports the current value.
     */
    private var volume = 1f

    override fun startSession(viewabilityMeta: VmaxViewabilityMeta?) {
        // When called off the main thread, this falls to the else branch and logs the same "not
        // activated" message as when the SDK is off.
        if (VmaxOM.isOMSdkActivated && Looper.myLooper() == Looper.getMainLooper()) {
            VmaxLogger.showDebugLog("Vmax_OM Initializing OM Vast Ad Session")
            try {
                // If the meta is null or of another type, this cast throws, as does the !! on a
                // null duration; the catch below logs the error and no session is created.
                val vastViewabilityMeta = viewabilityMeta as VmaxVastViewabilityMeta
                duration = vastViewabilityMeta.duration!!
                val verificationScriptResources: MutableList<VerificationScriptResource?> = ArrayList()
                VmaxLogger.showDebugLog("resourceUrl : " + vastViewabilityMeta.javaScripResourceUrl)
                VmaxLogger.showDebugLog("vendorKey : " + vastViewabilityMeta.vendorKey)
                VmaxLogger.showDebugLog("verification_parameters : " + vastViewabilityMeta.verificationParams)

                // Builds one verification resource, with vendorKey and parameters when
                // verificationParams is non-empty and from the URL alone otherwise; a malformed
                // URL throws and is caught below.
                verificationScriptResources.add(
                        if (vastViewabilityMeta.verificationParams.isNullOrEmpty() == false)
                            VerificationScriptResource.createVerificationScriptResourceWithParameters(vastViewabilityMeta.vendorKey, URL(vastViewabilityMeta.javaScripResourceUrl), vastViewabilityMeta.verificationParams) else VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                                URL(vastViewabilityMeta.javaScripResourceUrl))
                )
                val omidJsScriptContent = OMUtil.readOmidJsContent(context)
                val mContext = AdSessionContext.createNativeAdSessionContext(
                    VmaxOM.partner,
                    omidJsScriptContent, verificationScriptResources, null, "")
                // The arguments are a video creative, an impression at begin-to-render, native
                // ownership of both impression and media events, and false for isolating
                // verification scripts.
                val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.VIDEO,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false
                )
                adSession = AdSession.createAdSession(adSessionConfiguration, mContext)
                adSession?.registerAdView(vastViewabilityMeta.playerView)
                VmaxLogger.showDebugLog("OM AdView Registered")
                // Each obstruction is added in its own try, so one that fails is skipped and the
                // rest are still registered.
                if (!vastViewabilityMeta.friendlyObstructions.isNullOrEmpty()) {
                    VmaxLogger.showDebugLog("OM Vast ads friendly obstruction registered : " + vastViewabilityMeta.friendlyObstructions!!.size)
                    for (friendlyObstructionModel in vastViewabilityMeta.friendlyObstructions!!) {
                        try {
                            adSession?.addFriendlyObstruction(
                                friendlyObstructionModel.obstructingView,
                                OMUtil.fetchPurpose(friendlyObstructionModel),
                                null
                            )
                        } catch (ignored: Exception) {
                        }
                    }
                }
                // OMID requires both event objects to be created before the session starts;
                // mediaEvents is kept for recordAdEvent.
                val adEvents = AdEvents.createAdEvents(adSession)
                mediaEvents = MediaEvents.createMediaEvents(adSession)

                // Start
                VmaxLogger.showDebugLog("Vmax_OM  Starting vast session")
                adSession?.start()
                VmaxLogger.showDebugLog("Vmax_OM Vast Ad Session Started")
                // Publish Loaded event
                val vastProperties: VastProperties
                val skipThresholdInSeconds = vastViewabilityMeta.delay
                // For example, a delay of 5 gives a media that is skippable after 5.0 seconds,
                // with autoplay and a standalone position, while 0 or less gives non-skippable. A
                // null delay throws here after the session has already started, so no loaded event
                // is sent.
                vastProperties = if (skipThresholdInSeconds!! > 0) {
                    VastProperties.createVastPropertiesForSkippableMedia(
                        skipThresholdInSeconds.toFloat(),
                        true,
                        Position.STANDALONE
                    )
                } else {
                    VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
                }
                // Loaded is reported before the impression, and the player state comes last.
                adEvents.loaded(vastProperties)
                VmaxLogger.showDebugLog("Vmax_OM Vast loaded event")
                VmaxLogger.showDebugLog("Vmax_OM Vast Ad Impression registered")
                adEvents.impressionOccurred()
                mediaEvents?.playerStateChange(if (vastViewabilityMeta.isFullscreenAd) PlayerState.FULLSCREEN else PlayerState.NORMAL)
            } catch (e: Exception) {
                e.printStackTrace()
                VmaxLogger.showErrorLog("Error Message : " + e.message)
            }
        } else {
            VmaxLogger.showDebugLog("OM SDK is not activated")
        }
    }

    /**
     * Posting to the main looper lets this be called from any thread. The null check runs when the
     * task executes, so events queued before endSession are dropped. The try covers only the
     * posting, so exceptions inside the task are not caught here.
     */
    override fun recordAdEvent(event: String?) {
        try {
            Handler(Looper.getMainLooper()).post {
                if (adSession != null && mediaEvents != null) {
                    VmaxLogger.showDebugLog("Vmax_OM Registering OM Vast event= $event")
                    // Unknown or null event names reach the else branch and are only logged.
                    when (event) {
                        "start" -> mediaEvents!!.start(duration.toFloat(), volume)
                        "firstQuartile" -> mediaEvents!!.firstQuartile()
                        "midpoint" -> mediaEvents!!.midpoint()
                        "thirdQuartile" -> mediaEvents!!.thirdQuartile()
                        "complete" -> mediaEvents!!.complete()
                        "pause" -> mediaEvents!!.pause()
                        "resume" -> mediaEvents!!.resume()
                        "mute" -> { volume = 0f; mediaEvents!!.volumeChange(volume) }
                        "unmute" -> { volume = 1f; mediaEvents!!.volumeChange(volume) }
                        "expand" -> mediaEvents!!.playerStateChange(PlayerState.EXPANDED)
                        "collapse" -> mediaEvents!!.playerStateChange(PlayerState.COLLAPSED)
                        "skipped" -> mediaEvents!!.skipped()
                        "click" -> mediaEvents!!.adUserInteraction(InteractionType.CLICK)
                        else -> VmaxLogger.showDebugLog("No such event available for OM")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Can be called with no session open. Clearing both fields makes any event still queued on the
     * main looper a no-op.
     */
    override fun endSession() {
        if (adSession != null) {
            VmaxLogger.showDebugLog("Vmax_OM Terminating OM VAST Ad session")
            adSession!!.finish()
        }
        mediaEvents = null
        adSession = null
    }
}
