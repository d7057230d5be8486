/*
 * Places a companion ad view, taken from the companion cache, into a host container under this
 * receiver's slot ids, and fires the cache's creative-view trackers once the view is on screen.
 * Slot ids are added at construction, register() hands the receiver to the shared registry, and
 * the registry is expected to call doShow and doClose later. Only show and close do work here;
 * pause, resume and update are no-ops.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger

class VmaxSyncCompanionEventReceiver(private val context: Context, private val adContainer: ViewGroup?, private val adSlotId: Array<String>) : VmaxCompanionEventReceiver() {
    private var adView: ViewGroup? = null

    /**
     * Slot ids must be in place before register(), so that the registry can match this receiver to
     * its slots.
     */
    init {
        addSlotId(*adSlotId)
    }

    fun register() {
        // If the registry instance is null, nothing is registered and doShow is never reached
        // through it.
        val instance = VmaxCompanionRegistry.instance
        instance?.register(this)
    }

    override fun doShow(vmaxCompanionCache: VmaxCompanionCache?) {
        VmaxLogger.showDebugLog("VmaxSyncCompanionEventReceiver :: doShow() $companionCache")
        if (vmaxCompanionCache != null) {
            adView = vmaxCompanionCache.adView

            // A size of -1 is passed through unchanged, which equals MATCH_PARENT for layout
            // params; any other value is treated as dp and converted to pixels.
            val width = if (companionCache!!.width == -1) -1 else Utility.convertDpToPixel(companionCache!!.width.toFloat())
            val height = if (companionCache!!.height == -1) -1 else Utility.convertDpToPixel(companionCache!!.height.toFloat())
            VmaxLogger.showDebugLog("VmaxSyncCompanionEventReceiver :: width $width")
            VmaxLogger.showErrorLog("VmaxSyncCompanionEventReceiver :: height $height")
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            layoutParams.addRule(RelativeLayout.END_OF)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

            // Clears the container so that only the current companion is shown.
            adContainer?.removeAllViews()

            adContainer?.visibility = View.VISIBLE
            // The listener is attached before addView so that it sees the first layout pass. It
            // removes itself after firing, so the trackers run at most once per shown view.
            adView!!.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Fire the creative view trackers once the companion is at least half visible
                    if (adView!!.visibility == View.VISIBLE && Utility.getVisiblePercent(adView) >= 50) {
                        adView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        VmaxLogger.showDebugLog("Vmax Companion rendered")
                        companionCache!!.notifyCreativeViewTrackers()
                    }
                }
            })
            adContainer?.addView(adView, layoutParams)
        }
    }

    override fun doClose(message: String?) {
        try {
            // Any exception during removal is swallowed, so a missing or already detached view
            // does not fail the close.
            adContainer?.removeView(adView)
        } catch (ignored: Exception) {

        }
    }

    override fun doResume() {}

    override fun doPause() {}

    override fun doUpdate(message: String?) {}
}
