/*
 * Counts down a refresh interval given in seconds and calls the listener's onTimerFinish when it
 * runs out. Each tick stores the time left, so start() after stop() counts down only the remaining
 * time: a 30 s interval stopped with about 12 s left restarts from about 12000 ms.
 */
package com.dorvero.ng.internal

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.dorvero.ng.utilities.VmaxLogger

internal class VmaxRefreshTimer(private val refreshTime: Int, private var listener: VmaxAdRefreshHandler.IRefreshTimerListener)
{
    private var milliLeft: Long? = 0

    private var shouldCancel: Boolean = false
    private var timer: CountDownTimer? = null

    init
    {
        // refreshTime is in seconds; 30 becomes 30000 ms for the first countdown.
        milliLeft = refreshTime.toLong() * 1000

    }

    fun start()
    {
        shouldCancel = false
        // Each call creates a new CountDownTimer ticking every second from milliLeft, and the
        // field keeps only the newest one, so stop should come before calling start again.
        timer = object : CountDownTimer(milliLeft!!, 1000)
        {
            override fun onFinish()
            {
                VmaxLogger.showDebugLog("WHY HERE ????? ")
                if (listener != null) listener!!.onTimerFinish()
            }

            override fun onTick(millisUntilFinished: Long)
            {
                milliLeft = millisUntilFinished
                VmaxLogger.showDebugLog("milliLeft $milliLeft :: $shouldCancel")
                if (shouldCancel)
                {
                    // cancel on the main thread once a stop was requested
                    val handler: Handler = Handler(Looper.getMainLooper())
                    handler.post {
                        cancel()
                        shouldCancel = true
                    }

                }
            }
        }.start()

    }

    fun stop()
    {
        VmaxLogger.showDebugLog("stop() TIMER :: $timer")
        // Cancels the running CountDownTimer directly. The flag also makes any later onTick post cancel()
        // to the main looper.
        shouldCancel = true
        timer?.cancel()
        timer = null
    }

}
