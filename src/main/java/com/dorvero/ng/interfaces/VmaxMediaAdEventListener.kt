package com.dorvero.ng.interfaces

/**
 * Playback events of a video ad, for the app. Volume levels are given as Floats.
 */
interface VmaxMediaAdEventListener {
    fun onStart()
    fun onImpression()
    fun onFirstQuartile()
    fun onMidPoint()
    fun onThirdQuartile()
    fun onComplete()
    fun onPause()
    fun onResume()
    fun onSkippableStateChange()
    fun onAdSkipped(skipTimeInMillis: Long)
    fun onClose()
    fun onFullscreen()
    fun onExitFullscreen()
    fun onMute(volumeLevel: Float)
    fun onUnmute(volumeLevel: Float)
    fun VolumeLevel(volume: Float)
}
