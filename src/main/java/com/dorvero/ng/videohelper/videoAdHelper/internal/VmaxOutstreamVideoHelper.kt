/*
 * Prepares outstream video ads: it parses VAST markup, then creates an outstream controller and
 * gives it the stored listener and settings before preparing it. A parse failure is reported
 * through onPrepareFailed. Pause, resume, show, orientation and start calls forward to the
 * controller once it exists and are ignored before that. Here handleAdClick does nothing; click
 * tracking is reached through fireClickTracker, and startVideoIfNotStarted lets the caller trigger
 * playback.
 */
package com.dorvero.ng.videohelper.videoAdHelper.internal

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.VmaxVastParserController
import com.dorvero.ng.vasthelper.interfaces.IVmaxVastHelperListener
import com.dorvero.ng.videohelper.videoAdHelper.controller.VmaxOutStreamVideoAdController
import com.dorvero.ng.videohelper.videoAdHelper.controller.VmaxVideoAdController

class VmaxOutstreamVideoHelper : VmaxAdHelper {

    private var vmaxVastParserController: VmaxVastParserController? = null
    private var videoAdController: VmaxVideoAdController? = null
    private var context: Context? = null
    private var videoAdSettings: VmaxVideoAdSettings? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null


    override fun close() {
        videoAdController?.close()
    }

    /**
     * If the controller is null or not an outstream controller, the failed cast throws and is
     * swallowed, so nothing is tracked.
     */
    fun fireClickTracker() {
        try {
            (videoAdController as VmaxOutStreamVideoAdController).fireClickTracker()
        } catch (ignore: Exception) {
        }
    }

    override fun getAdAssetView(): ViewGroup? {
        return null
    }

    /**
     * Intentionally empty; clicks are tracked through fireClickTracker instead.
     */
    override fun handleAdClick() {
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
        if (videoAdController != null) {
            videoAdController!!.onOrientationChanged(requestedOrientation)
        }
    }

    override fun pause() {
        if (videoAdController != null) {
            videoAdController!!.onPause()
        }
    }

    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        // The !! requires parsing to have completed and created a controller.
        return videoAdController!!.populateAdditionalMeta(vmaxAdInfo)
    }

    override fun prepare(context: Context?, vastMarkup: String?) {
        this.context = context
        // Every prepare call starts with a new parser that the completion callback reads the model
        // list from.
        vmaxVastParserController = VmaxVastParserController()
        VmaxLogger.showDebugLog("VmaxOutstreamVideoHelper :: prepare()")

        vmaxVastParserController!!.setIVmaxAdParserListener(object : IVmaxVastHelperListener {
            override fun onComplete() {
                VmaxLogger.showDebugLog("VmaxOutstreamVideoHelper onParseComplete() ")
                val adModelList = vmaxVastParserController!!.adModelList
                // A null model list creates no new controller, so the calls below use any
                // controller already stored.
                if (adModelList != null) {
                    videoAdController = VmaxOutStreamVideoAdController()
                }
                videoAdController!!.setVmaxAdAssetListener(vmaxAdHelperListener)
                // Settings and listener are read at this moment, so setting them after parsing
                // completes has no effect on this controller.
                videoAdController!!.setVideoAdSettings(videoAdSettings)
                videoAdController!!.prepare(context, vmaxVastParserController, vastMarkup)
            }

            override fun onFailure(vmaxError: VmaxError?) {
                VmaxLogger.showDebugLog("Video parsing failed")
                if (vmaxAdHelperListener != null) {
                    vmaxAdHelperListener!!.onPrepareFailed(vmaxError)
                }
            }
        })

        // Parsing begins only after the listener is registered, so its result is delivered to that
        // listener.
        vmaxVastParserController!!.parseXML(vastMarkup)
    }

    override fun resume() {
        if (videoAdController != null) {
            videoAdController!!.onResume()
        }
    }

    fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings) {
        this.videoAdSettings = videoAdSettings
    }

    override fun setVmaxAdAssetListener(
        vmaxAdHelperListener: VmaxAdHelperListener?,
    ) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        // Copying the field into a local lets the null check smart-cast without !!, even though
        // the field is mutable.
        val controller = videoAdController
        if (controller != null) {
            controller.show(adContainer, adLayoutId)
        }
    }

    fun startVideoIfNotStarted() {
        VmaxLogger.showDebugLog("VmaxOutstreamVideoAdHelper :: startVideoIfNotStarted #######")
        if (videoAdController != null) {
            // Before parsing has created a controller, this call only logs.
            videoAdController!!.startVideoIfNotStarted()
        }
    }
}
