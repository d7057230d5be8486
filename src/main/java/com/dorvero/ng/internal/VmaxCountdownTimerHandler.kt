/*
 * Counts an interval down in seconds by reposting a task to a Handler every second, and notifies
 * the listener when time runs out. start() stamps the start time and schedules the first tick,
 * stop() drops pending ticks, and setRemainingTime() sets the interval that later ticks measure
 * from.
 */
package com.dorvero.ng.internal

import android.os.Handler
import android.os.SystemClock

class VmaxCountdownTimerHandler(refreshInterval: Int) {
    private var listener: VmaxAdRefreshHandler.IRefreshTimerListener? = null
    private var remainingTime: Long = (refreshInterval * 1000).toLong()
    private var startTime: Long = 0
    private var refreshInterval = refreshInterval
    private val mHandler :Handler = Handler()
    private var isTimerFinishOnce = false
    private val mUpdateTimeTask: Runnable = object : Runnable {
        override fun run() {
            // Here this is the Runnable itself, the same lock that start() and stop() take.
            synchronized(this) {
                var aSecond = SystemClock.elapsedRealtime() - startTime
                // Remaining time comes from elapsed real time, so interval 30 with 12,500 ms
                // elapsed leaves 17,500 ms.
                remainingTime = this@VmaxCountdownTimerHandler.refreshInterval * 1000 - aSecond
                // The flag is never cleared, so onTimerFinish runs at most once per instance.
                if (remainingTime > 0) mHandler.postDelayed(this, 1 * 1000L) else if(isTimerFinishOnce == false) {
                    isTimerFinishOnce = true
                    mHandler.removeCallbacks(this)
                    listener?.onTimerFinish()
                }
            }
        }
    }


    fun getRemainingTime(): Int {
        return (remainingTime / 1000).toInt()
    }

    fun setCountdownTimerListener(listener: VmaxAdRefreshHandler.IRefreshTimerListener) {
        this.listener = listener
    }

    fun setRemainingTime(refreshInterval: Int) {
        this.refreshInterval = refreshInterval
    }

    fun start() {

            synchronized(mUpdateTimeTask) {
                startTime = SystemClock.elapsedRealtime()
                mHandler.postDelayed(mUpdateTimeTask, 1 * 1000L)
            }

    }

    fun stop() {
        synchronized(mUpdateTimeTask) {
            mHandler.removeCallbacks(mUpdateTimeTask)
        }
    }
}
