/*
 * Callbacks for the life of a master ad whose companions get cached and shown: request, response
 * with its companion list, rendering, failure and closing.
 */
package com.dorvero.ng.videohelper.videoAdHelper.companions

import android.content.Context

import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.vasthelper.model.Companion

interface IVmaxCompanionCacheShowHandler {
    fun onMasterResponseReceived(context: Context?, vmaxAd: VmaxAd?, companionList: List<Companion?>?)
    fun onMasterRendered(vmaxAd: VmaxAd?)
    fun onMasterRequested()
    fun onMasterFailure(vmaxAd: VmaxAd?)
    fun onMasterClosed(vmaxAd: VmaxAd?)
}
