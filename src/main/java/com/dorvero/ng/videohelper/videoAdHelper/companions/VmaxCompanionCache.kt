/*
 * Prepares one VAST companion's HTML resource through a display ad helper and sends its tracking
 * URLs. The companion must be assigned before cache is called. cache creates the helper, registers
 * this object as its listener and starts preparing, and preparation results set the ready flag and
 * are passed on to the companion listener. adView, height and width read from the helper and
 * companion afterwards, and the two notify methods post click and creativeView tracker URLs.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxCompanionEventListener
import com.dorvero.ng.internal.VmaxAdHelperFactory
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientListener
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.vasthelper.model.ClickTracking
import com.dorvero.ng.vasthelper.model.Companion
import com.dorvero.ng.vasthelper.model.TrackingEvent

 class VmaxCompanionCache(private val context: Context) :
    VmaxAdHelperListener {

    private var companionListener: VmaxCompanionEventListener? = null
    private var vmaxDisplayAdHelper: VmaxAdHelper? = null
    var companion: Companion? = null

    private var isCompanionReady = false

    fun cache(companionListener: VmaxCompanionEventListener?) {
        this.companionListener = companionListener
        vmaxDisplayAdHelper = VmaxAdHelperFactory.getAdHelper(VmaxAdHelper.VmaxAdHelperType.DISPLAY)
        vmaxDisplayAdHelper!!.setVmaxAdAssetListener(this)
        // Throws if companion has not been assigned yet.
        vmaxDisplayAdHelper!!.prepare(context, companion!!.hTMLResource)
    }

    val adView: ViewGroup?
        get() = vmaxDisplayAdHelper!!.getAdAssetView()
    val height: Int
        get() {
            try {
                // A missing or unconvertible height is caught here, so the getter returns -1
                // instead of throwing.
                return companion!!.height!!.toInt()
            } catch (e: Exception) {

            }
            return -1
        }
    val width: Int
        get() {
            try {
                // Same fallback to -1 as height.
                return companion!!.width!!.toInt()
            } catch (e: Exception) {

            }
            return -1
        }

    override fun onPrepared() {
        isCompanionReady = true
        if (companionListener != null) {
            companionListener!!.onPrepared()
        }
    }


    override fun onPrepareFailed(error: VmaxError?) {
        isCompanionReady = false
        if (companionListener != null) {
            companionListener!!.onPrepareFailed()
        }
    }

    /**
     * Render, close and click events from the display helper are not acted on here.
     */
    override fun onRendered() {}
    override fun onRenderFailed(error: VmaxError?) {}
    override fun onClosed() {}
    override fun onClicked() {}

    /**
     * Every click-tracking URL is sent as a POST and its response discarded. An empty or absent
     * list sends nothing. A null URL throws while the list is still being built, so no request
     * goes out, and the exception is swallowed.
     */
    fun notifyClickTrackers() {
        try {
            val trackers: List<ClickTracking>? = companion!!.companionClickTracking
            if (trackers != null && !trackers.isEmpty()) {
                val urls: MutableList<String> = ArrayList()
                for (tracker in trackers) {
                    urls.add(tracker.trackingUrl!!)
                }
                for (url in urls) {
                    // tracker responses are ignored
                    VmaxHttpClientController(
                        VmaxHttpClientModel(url, null, VmaxHttpMethod.POST),
                        object : VmaxHttpClientListener {
                            override fun onSuccess(response: Any?) {}
                            override fun onFailure(error: VmaxError?) {}
                        }
                    )
                        .request()
                }
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    fun notifyCreativeViewTrackers() {
        try {
            val trackingEvents: List<TrackingEvent>? = companion!!.trackingEvents
            if (trackingEvents != null && !trackingEvents.isEmpty()) {
                val urls: MutableList<String?> = ArrayList()
                for (event in trackingEvents) {
                    // Event names match case-insensitively and all other events are skipped.
                    // Collected URLs may be null, so a null one throws at its request, after
                    // earlier URLs have already been sent.
                    if (event.event
                            .equals("creativeView", ignoreCase = true)
                    ) {
                        urls.add(event.trackingUrl)
                    }
                }
                for (url in urls) {
                    // tracker responses are ignored
                    VmaxHttpClientController(
                        VmaxHttpClientModel(url!!, null, VmaxHttpMethod.POST),
                        object : VmaxHttpClientListener {
                            override fun onSuccess(response: Any?) {}
                            override fun onFailure(error: VmaxError?) {}
                        }
                    )
                        .request()
                }
            }
        } catch (ex: java.lang.Exception) {
        }
    }

}
