/*
 * Declares the contract for a format-specific helper, one of instream video, display, outstream
 * video or native. A helper prepares from raw ad data as a nullable String, shows into a container
 * and reports through a VmaxAdHelperListener.
 */
package com.dorvero.ng.interfaces

import android.content.Context
import android.view.ViewGroup
import com.dorvero.ng.model.VmaxAdInfo

interface VmaxAdHelper {
    enum class VmaxAdHelperType {
        INSTREAM_VIDEO,
        DISPLAY,
        OUTSTREAM_VIDEO,
        NATIVE
    }

    fun prepare(context: Context?, adData: String?)
    fun show(adContainer : ViewGroup?, adLayoutId : Int)
    fun getAdAssetView(): ViewGroup?
    fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?)
    /**
     * Takes a non-null VmaxAdInfo and returns one, so a helper can add its own metadata to the ad
     * info.
     */
    fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo
    fun pause()
    fun resume()
    fun onOrientationChanged(requestedOrientation : VmaxAd.RequestedOrientation)
    fun handleAdClick()
    fun close()
}
