/*
 * Shows a rewarded-ad banner with a countdown to the offer's expiry and a watch-ad button styled
 * by progress. setupTimer starts a one-second CountDownTimer that writes the remaining time into
 * the refresh label, with 0 written when the timer finishes. The status passed to setupTimer is
 * kept so that re-attaching the view restarts the countdown from the current clock after detaching
 * cancelled it. setupWatchAdCta is separate: it sets the title and chooses an active or inactive
 * button background.
 */
package com.belsanix.ivory.view.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RewardedAdBannerBinding
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.AdContainerStatus
import app.util.setRefreshCountdownText
import app.util.setRewardedAdTitle

class RewardBannerStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: RewardedAdBannerBinding
    var timer: CountDownTimer? = null
    /**
     * Last status given to setupTimer, reused by onAttachedToWindow; it stays null until
     * setupTimer runs, so a first attach starts no timer.
     */
    private var timerStatus: AdContainerStatus? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RewardedAdBannerBinding.inflate(inflater, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restart after a detach, since onDetachedFromWindow cleared the timer and setupTimer only
        // creates one when none exists.
        timerStatus?.let { setupTimer(it) }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops ticks to the detached view, and clearing the field lets the next
        // setupTimer or re-attach build a fresh timer.
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    fun setupTimer(adContainerStatus: AdContainerStatus) {
        // While a timer runs, later calls are ignored, including their new status.
        if (timer == null) {
            timerStatus = adContainerStatus
            // The duration is recomputed from now, so an expiry 90,000 ms ahead gives 90
            // one-second ticks.
            timer = RefreshCountDownTimer(adContainerStatus.expiryTimestamp - System.currentTimeMillis(), this)
            timer?.start()
        }
    }

    class RefreshCountDownTimer(startTime: Long, private val view: RewardBannerStyleView) :
        CountDownTimer(startTime, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            view.binding.refreshTime.setRefreshCountdownText(millisUntilFinished)
        }

        /**
         * The label is pinned to zero, because the last tick can arrive with time still left.
         */
        override fun onFinish() { view.binding.refreshTime.setRefreshCountdownText(0) }
    }

    // The CTA turns inactive once all ads are watched or the offer has expired
    fun setupWatchAdCta(adContainerStatus: AdContainerStatus) {
        binding.adProgress.setRewardedAdTitle(adContainerStatus)
        if (adContainerStatus.numberOfAdsWatched != adContainerStatus.totalNumberOfAds &&
            adContainerStatus.expiryTimestamp >= System.currentTimeMillis()
        )
            binding.watchAdCta.setBackgroundResource(R.drawable.watch_ad_cta)
        else binding.watchAdCta.setBackgroundResource(R.drawable.watch_ad_cta_inactive)
    }
}
