package com.dorvero.ng.internal

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxRefreshableAd
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdRefreshHandler(refreshInterval: Int, private val adSpace: VmaxAdSpace) {
    private var countdownTimer: VmaxCountdownTimerHandler? = null
    private var refreshInterval = 0
    private var timeLeft: Int? = 0

    /**
     * takes care of starting refresh cycle for corresponding adSpace. Refresh cycle is controlled by CountdownTimer.
     * once timer finishes, new request is processed.
     *
     * @param refreshInterval refresh interval for adSpace
     * @param adSpace         corresponding adSpace object
     */
    init {
        // Intervals under 30 seconds are raised to the 30-second floor: 10 becomes 30, while 60
        // stays 60.
        this.refreshInterval = if (refreshInterval < 30) 30 else refreshInterval
        timeLeft = this.refreshInterval
        countdownTimer = VmaxCountdownTimerHandler(timeLeft!!)
        countdownTimer!!.setCountdownTimerListener(object : IRefreshTimerListener {
            override fun onTimerFinish() {
                // Only refreshable ads take part in refresh. For any other ad the tick ends here
                // and no new cycle is requested.
                val vmaxAd = adSpace.vmaxAd
                if (vmaxAd is VmaxRefreshableAd) {
                    if (vmaxAd.shouldProcessRequest()) {
                        makeAdRequest()
                    } else {
                        VmaxLogger.showDebugLog("Not allowed to refresh. Starting another refresh cycle")
                        // A refused refresh is reported to adSpace as a load failure with no ad
                        // and no error, instead of sending a request.
                        adSpace.onLoadFailure(null, null)
                    }
                }
            }
        })
    }

    /**
     * create a request object from contained adSpace and use VmaxManager object to process it
     */
    private fun makeAdRequest() {
        if (adSpace != null) {
            // The request carries only this adSpace.
            val request = VmaxManager.getInstance()!!.createAdspotRequestBuilder().addAdSpace(adSpace).build()
            VmaxManager.getInstance()!!.process(request!!)
        }
    }

    /**
     * start countdown timer for refresh
     */
    private fun startCountdownTimer() {
        countdownTimer!!.setRemainingTime(timeLeft!!)
        countdownTimer!!.start()
    }

    /**
     * stops countdown timer and fetch the remaining time
     */
    private fun stopCountdownTimer() {
        // Saves the seconds still left, so a later resume counts down from there. For example,
        // pausing 20 s into a 45 s cycle leaves 25.
        timeLeft = countdownTimer!!.getRemainingTime()
        VmaxLogger.showDebugLog("Remaining time : $timeLeft")
        countdownTimer!!.stop()
    }

    /**
     * pause ad refresh
     */
    fun pauseAdRefreshTimer() {
        VmaxLogger.showDebugLog("Ad refresh paused")
        stopCountdownTimer()
    }

    /**
     * resume ad refresh
     */
    fun resumeAdRefreshTimer() {
        VmaxLogger.showDebugLog("Ad refresh resumed")
        startCountdownTimer()
    }

    /**
     * start ad refresh
     */
    fun startAdRefreshTimer() {
        VmaxLogger.showDebugLog("Ad refresh started")
        timeLeft = refreshInterval
        startCountdownTimer()
    }

    /**
     * stop ad refresh
     */
    fun stopAdRefreshTimer() {
        VmaxLogger.showDebugLog("Ad refresh stopped")
        stopCountdownTimer()
    }

    /**
     * listener for timer finish event
     */
    interface IRefreshTimerListener {
        fun onTimerFinish()
    }
}
