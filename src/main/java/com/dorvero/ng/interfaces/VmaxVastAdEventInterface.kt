/*
 * Declares the event hooks a video ad reports during playback, covering start, quartile progress,
 * completion, skip, clicks, volume, fullscreen, pause and resume, along with setup for the
 * tracker, viewability details and friendly obstructions.
 */
package com.dorvero.ng.interfaces

import android.content.Context
import android.view.View
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxEventTracker

interface VmaxVastAdEventInterface {
    fun onStart()
    /**
     * The skip time is given in milliseconds as a Long, and the volume callbacks below take the
     * level as a Float.
     */
    fun onAdSkipped(skipTimeInMillis: Long)
    fun onError(errorObj: VmaxError)
    fun onClick(context: Context?)
    fun onClose()
    fun setTracker(vmaxEventTracker: VmaxEventTracker?)
    fun getTracker(): VmaxEventTracker?
    fun onFirstQuartile()
    fun onMidPoint()
    fun onThirdQuartile()
    fun onSkippableStateChange()
    fun onComplete()
    fun setViewabilityAdDetails(playerView: View, delay: Long, duration: Long)
    fun addFriendlyObstructions(friendlyObstructions: List<Any?>?)
    fun onFullscreen()
    fun onExitFullscreen()
    fun onVolumeChange(volumeLevel: Float)
    fun onUnmute(volumeLevel: Float)
    fun onMute(volumeLevel: Float)
    fun onResume()
    fun onPause()
    fun onRender()

    fun setMediaAdEventListener(listener: VmaxMediaAdEventListener?)
}
