package com.dorvero.ng.videohelper.videoPlayerPlugin

import com.dorvero.ng.interfaces.VmaxVideoPlayerListener

/**
 * Player of the outstream formats (interstitial, rewarded, billboard): the instream player, which
 * also tells its controller when the video has played to the end, before it closes. A rewarded ad
 * is earned then.
 */
class VmaxOutStreamExoVPP : VmaxInstreamExoVPP() {

    private var videoPlayerListener: VmaxVideoPlayerListener? = null

    override fun setVideoPlayerListener(videoPlayerListener: VmaxVideoPlayerListener?) {
        this.videoPlayerListener = videoPlayerListener
        super.setVideoPlayerListener(videoPlayerListener)
    }

    override fun onComplete() {
        videoPlayerListener?.onCompleted()
        super.onComplete()
    }
}
