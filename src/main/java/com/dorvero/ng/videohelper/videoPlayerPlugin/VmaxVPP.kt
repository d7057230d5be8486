/*
 * Declares what a video ad player plugin offers: setup with init, caching ad data, showing it in a
 * root view, playback and ad controls, and reporting through a VmaxVideoPlayerListener.
 */
package com.dorvero.ng.videohelper.videoPlayerPlugin

import android.content.Context
import android.view.ViewGroup
import com.dorvero.ng.interfaces.VmaxVideoPlayerListener
import com.dorvero.ng.vasthelper.model.VmaxEachAd

interface VmaxVPP {

    fun init(context: Context?)

    fun show(rootView: ViewGroup?, adLayout: Int)

    fun startVideo()

    fun isInterstitialAd()

    fun closeAd()

    fun pause()

    fun resume()

    fun release()

    fun muteWhenStart()

    fun clickAd()

    fun cache(vmaxAdId: String?, vmaxAdData: VmaxEachAd?)

    fun isCtaUrlAvailable()

    fun enableVideoReplay()

    fun collapseAd()

    fun expandAd()

    fun setVideoPlayerListener(videoPlayerListener: VmaxVideoPlayerListener?)

}
