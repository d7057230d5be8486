package com.dorvero.ng.interfaces

/**
 * The player that VmaxVideoPlaybackTracker polls for its position, in milliseconds.
 */
interface VmaxMediaPlaybackListener {
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun onProgressUpdate(currentPos: Long, totalDuration: Long)
}
