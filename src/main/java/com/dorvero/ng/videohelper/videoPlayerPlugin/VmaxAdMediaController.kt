package com.dorvero.ng.videohelper.videoPlayerPlugin

/**
 * Playback controls of the player behind a video ad.
 */
interface VmaxAdMediaController {
    fun start()
    fun pause()
    fun resume()
    fun close()
    fun release()
    fun collapse()
    fun expand()
}
