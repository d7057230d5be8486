/*
 * Shows a cached companion ad as an overlay inside a container supplied by the host. The slot ids
 * given at construction are added in init, register puts the receiver into the registry, and the
 * handler then calls doShow with the prepared cache and doClose when the master closes. Pause,
 * resume and update do nothing here. The container is fetched lazily from IVmaxOverlayCompanion on
 * the first doShow, and showOverlayCompanion and hideOverlayCompanion only toggle its visibility
 * once it exists.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger

class VmaxOverlayCompanionEventReceiver(
        private val context: Context,
        private val adSlotId: Array<String>
) : VmaxCompanionEventReceiver() {
    /**
     * This must be set before the first doShow, or doShow returns without showing anything.
     */
    private var overlayCompanionListener: IVmaxOverlayCompanion? = null
    /**
     * The container is kept after the first lookup, so later doShow and visibility calls reuse it.
     */
    private var adContainer: ViewGroup? = null
    private var adView: ViewGroup? = null

    /**
     * Do pause.
     */
    override fun doPause() {}

    /**
     * Do resume.
     */
    override fun doResume() {}

    /**
     * Register.
     */
    fun register() {
        // Construction does not register the receiver, so the handler never sees it until this is
        // called.
        val registry = VmaxCompanionRegistry.instance
        registry?.register(this)
    }

    /**
     * Do close.
     */
    override fun doClose(message: String?) {
        // Removes the shown view and ignores any exception. Nothing happens if doShow never set a
        // container.
        try {
            if (adContainer != null) {
                adContainer!!.removeView(adView)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Do update.
     */
    override fun doUpdate(message: String?) {}

    /**
     * Do show.
     */
    override fun doShow(vmaxCompanionCache: VmaxCompanionCache?) {
        VmaxLogger.showDebugLog("VmaxSyncCompanionEventReceiver :: doShow() $companionCache")
        if (vmaxCompanionCache != null) {
            if (adContainer == null) {
                if (overlayCompanionListener == null) return
                adContainer = overlayCompanionListener!!.container
            }
            if (adContainer == null) {
                VmaxLogger.showErrorLog("Companion container is Null")
                return
            }
            adView = vmaxCompanionCache.adView
            // Sizes are taken in dp, with -1 meaning fill the parent. For example, a width of -1
            // becomes MATCH_PARENT, while 320 goes through Utility.convertDpToPixel.
            var width = companionCache!!.width
            var height = companionCache!!.height

            if (width == -1) width = ViewGroup.LayoutParams.MATCH_PARENT
            else width = Utility.convertDpToPixel(width.toFloat())

            if (height == -1) height = ViewGroup.LayoutParams.MATCH_PARENT
            else height = Utility.convertDpToPixel(height.toFloat())

            VmaxLogger.showDebugLog("VmaxSyncCompanionEventReceiver :: width $width")
            VmaxLogger.showErrorLog("VmaxSyncCompanionEventReceiver :: height $height")
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(RelativeLayout.END_OF)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            // Clearing the container first keeps only one companion view in it at a time.
            adContainer?.removeAllViews()
            // The listener runs on each layout pass until the view is visible and at least 50
            // percent on screen. It then removes itself, so creative view trackers fire only once
            // per shown view.
            adView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (adView!!.visibility == View.VISIBLE && Utility.getVisiblePercent(adView) >= 50) {
                        adView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        VmaxLogger.showDebugLog("Vmax Companion rendered")
                        companionCache!!.notifyCreativeViewTrackers()
                    }
                }
            })

            adContainer?.addView(adView, params)
        }
    }

    /**
     * Show overlay companion.
     */
    fun showOverlayCompanion() {
        // This has no effect before the first doShow, because adContainer is still null.
        adContainer?.visibility = View.VISIBLE
    }

    /**
     * Hide overlay companion.
     */
    fun hideOverlayCompanion() {
        adContainer?.visibility = View.GONE
    }

    /**
     * Sets overlay companion container listener.
     */
    fun setOverlayCompanionContainerListener(overlayCompanionListener: IVmaxOverlayCompanion) {
        this.overlayCompanionListener = overlayCompanionListener
    }

    interface IVmaxOverlayCompanion {
        val container: ViewGroup
    }

    // Registers the given slot ids with this receiver
    init {
        // Adds each constructor slot id, so registry lookups through adSlotIds can match this
        // receiver.
        addSlotId(*adSlotId)
    }
}
