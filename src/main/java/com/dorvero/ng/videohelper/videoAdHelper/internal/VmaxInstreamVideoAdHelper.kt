/*
 * Prepares instream video ads by parsing VAST markup, then hands playback to a controller chosen
 * by how many ads were parsed. prepare creates a fresh parser, registers a parse listener and
 * starts parsing. When parsing completes, more than one ad model selects a pod controller and
 * otherwise a single-ad controller. The chosen controller receives the stored asset listener,
 * companion listener and settings before its own prepare runs. Parse failure goes to
 * onPrepareFailed. Pause, resume, show, click and orientation calls do nothing until a controller
 * exists, while populateAdditionalMeta requires one.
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
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.controller.VmaxInstreamAdPodController
import com.dorvero.ng.videohelper.videoAdHelper.controller.VmaxSingleInstreamAdController
import com.dorvero.ng.videohelper.videoAdHelper.controller.VmaxVideoAdController

class VmaxInstreamVideoAdHelper : VmaxAdHelper {

    private var vmaxVastParserController: VmaxVastParserController? = null
    private var videoAdController: VmaxVideoAdController? = null
    private var context: Context? = null
    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var companionReceivedListener: VmaxCompanionReceivedListener? = null


    override fun close() {

        videoAdController?.close()
    }


    /**
     * Always null; the ad's views go into the container passed to show instead.
     */
    override fun getAdAssetView(): ViewGroup? {
        return null
    }

    override fun handleAdClick() {
        if (videoAdController != null) {
            videoAdController!!.handleAdClick()
        }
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
        // Each prepare call creates a new parser, replacing the previous one that the listener
        // below reads from.
        vmaxVastParserController = VmaxVastParserController()
        VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper :: prepare()")

        vmaxVastParserController!!.setIVmaxAdParserListener(object : IVmaxVastHelperListener {
            override fun onComplete() {
                VmaxLogger.showDebugLog("VmaxInstreamVideoAdHelper onParseComplete() ")
                val adModelList = vmaxVastParserController!!.adModelList
                // Three parsed models select the pod controller; one or zero select the single
                // controller. When the list is null the assignment is skipped, and the lines below
                // act on whatever controller is already stored.
                if (adModelList != null) videoAdController =
                    if (adModelList.size > 1) VmaxInstreamAdPodController() else VmaxSingleInstreamAdController()
                // Listeners and settings are copied at parse-complete time, so setters called
                // after this point do not reach this controller.
                videoAdController!!.setVmaxAdAssetListener(vmaxAdHelperListener)
                videoAdController!!.setCompanionReceivedListener(companionReceivedListener)
                videoAdController!!.setVideoAdSettings(videoAdSettings)
                // The parser is passed along so the controller can read the parsed models rather
                // than parsing the markup again.
                videoAdController!!.prepare(context, vmaxVastParserController, vastMarkup)
            }

            override fun onFailure(vmaxError: VmaxError?) {
                VmaxLogger.showDebugLog("Video parsing failed : ${vmaxError?.errorDescription}")
                if (vmaxAdHelperListener != null) {
                    vmaxAdHelperListener!!.onPrepareFailed(vmaxError)
                }
            }
        })

        // Parsing starts only after the listener is registered, so completion or failure is sure
        // to reach it.
        vmaxVastParserController!!.parseXML(vastMarkup)
    }

    override fun resume() {
        if (videoAdController != null) {
            videoAdController!!.onResume()
        }
    }

    fun setCompanionReceivedListener(companionReceivedListener: VmaxCompanionReceivedListener?) {
        this.companionReceivedListener = companionReceivedListener
    }

    fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings) {
        this.videoAdSettings = videoAdSettings
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        if (videoAdController != null) {
            videoAdController!!.show(adContainer, adLayoutId)
        }
    }

    /**
     * Null unless setVideoAdSettings is called; in that case the controller is given null
     * settings.
     */
    private var videoAdSettings: VmaxVideoAdSettings? = null
}
