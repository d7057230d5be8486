/*
 * Defines the calls a video ad helper makes on a controller: preparing from parsed VAST markup,
 * showing, pausing, resuming, orientation, click and close, plus setters for settings, listeners
 * and companions.
 */
package com.dorvero.ng.videohelper.videoAdHelper.controller

import android.content.Context
import android.view.ViewGroup

import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.vasthelper.VmaxVastParserController
import com.dorvero.ng.videohelper.videoAdHelper.companions.VmaxCompanionReceivedListener
import com.dorvero.ng.videohelper.videoAdHelper.internal.VmaxVideoAdSettings

internal interface VmaxVideoAdController {

    /**
     * Implementations may read the settings and listener during prepare, as the outstream
     * controller does, so set those first.
     */
    fun prepare(context: Context?, vastParserController: VmaxVastParserController?, markup: String?)
    fun show(adContainer: ViewGroup?, adLayoutId: Int)
    fun close()
    fun setVideoAdSettings(videoAdSettings: VmaxVideoAdSettings?)
    fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?)
    fun startVideoIfNotStarted()
    fun setCompanionReceivedListener(companionReceivedListener: VmaxCompanionReceivedListener?)
    fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation)
    fun handleAdClick()
    fun onPause()
    fun onResume()
    fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo


}
