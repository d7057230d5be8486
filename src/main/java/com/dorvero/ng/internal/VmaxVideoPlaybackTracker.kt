/*
 * Polls the playback listener on a Handler to report progress and to fire the VAST start and
 * quartile events to an optional event interface, each at most once. startPlaybackTracking
 * schedules the first tick after 500 ms, and each tick reschedules itself 100 ms later while a
 * listener is present. stopPlaybackTracking removes any pending tick. The four public flags are
 * the shared state that stops an event from firing twice, and nothing here resets them.
 */
package com.dorvero.ng.internal

import android.os.Handler

import com.dorvero.ng.interfaces.VmaxMediaPlaybackListener
import com.dorvero.ng.interfaces.VmaxVastAdEventInterface

class VmaxVideoPlaybackTracker(private val playbackListener: VmaxMediaPlaybackListener?) {

    private var adEventInterface: VmaxVastAdEventInterface? = null
    var startEventOver: Boolean = false
    var firstQuaterOver: Boolean = false
    var halfOver: Boolean = false
    var thirdQuaterOver: Boolean = false

    /**
     * The no-argument Handler binds to the calling thread's Looper, so ticks run on the thread
     * that built this tracker.
     */
    private val mHandler = Handler()

    // This runnable objects fires time update events on Playback controller
    private val mUpdateTimeTask: Runnable = object : Runnable {
        override fun run() {
            playbackListener?.let { listener ->
                val duration = listener.getDuration()
                val currentDuration = listener.getCurrentPosition()

                listener.onProgressUpdate(currentDuration, duration)

                val seconds: Float = (currentDuration / 1000.0).toFloat()
                val totalTime: Float = duration / 1000F
                // For example, position 12,500 ms of 40,000 ms gives 12.5 / 40 = 0.3125, so
                // progressTillNow is 31 and falls in the first-quartile window.
                val progressTillNow: Int = ((seconds / totalTime) * 100).toInt()

                // Track start event
                if (seconds.toInt() >= 1 && !startEventOver) {
                    startEventOver = true
                    adEventInterface?.onStart()
                }

                // Track first quartile event
                if (25 <= progressTillNow && progressTillNow < 51 && !firstQuaterOver) {
                    firstQuaterOver = true
                    adEventInterface?.onFirstQuartile()
                }
                else if (50 <= progressTillNow && progressTillNow < 76 && !halfOver) {
                    halfOver = true
                    adEventInterface?.onMidPoint()
                }
                else if (75 <= progressTillNow && progressTillNow < 101 && !thirdQuaterOver) {
                    thirdQuaterOver = true
                    adEventInterface?.onThirdQuartile()
                }

                // Rescheduling happens only inside the listener block, so a null listener ends
                // polling after one tick.
                mHandler.postDelayed(this, 100)
            }
        }
    }

    fun setVastAdEventInterface(adEventInterface: VmaxVastAdEventInterface?) {
        this.adEventInterface = adEventInterface
    }

    // Start streaming event tracking
    fun startPlaybackTracking() {
        mHandler.postDelayed(mUpdateTimeTask, 500)
    }

    // Stop streaming event tracking
    fun stopPlaybackTracking() {
        mHandler.removeCallbacks(mUpdateTimeTask)
    }

}
