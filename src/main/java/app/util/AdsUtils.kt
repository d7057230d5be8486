/*
 * Extension helpers for the ad screens. One starts the IronSource SDK for rewarded video under the
 * signed-in user's id. The other two build a styled SpannableString, set it as the TextView's text
 * and also return it.
 */
package app.util

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView
import com.ironsource.mediationsdk.IronSource
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.ads.AdContainerStatus
import java.text.DecimalFormat
import java.text.NumberFormat

fun Activity.initIronSource() {
    // Server parameters are cleared on every call, even when no uid is available and init is
    // skipped below.
    IronSource.clearRewardedVideoServerParameters()
    val userUid = AppServices.user?.uid
    // Without a non-empty uid the SDK is neither given a user id nor initialized.
    if (!userUid.isNullOrEmpty()) {
        IronSource.setUserId(userUid)
        IronSource.init(
            this,
            "YOUR_IRONSOURCE_APP_KEY",
            { logIronSourceInit("Ironsource_integration") },
            IronSource.AD_UNIT.REWARDED_VIDEO
        )
    }
}

fun logIronSourceInit(TAG: String) {
    "$TAG".logMessage("Initialized")
}

fun TextView.setRefreshCountdownText(millisUntilFinished: Long): SpannableString {
    val formatter: NumberFormat = DecimalFormat("00")
    // Each unit wraps with %, so hours roll over past a day: 90,061,000 ms (25 h 1 min 1 s) shows
    // as 01:01:01.
    val sec = millisUntilFinished / 1000 % 60
    val mins = millisUntilFinished / 60000 % 60
    val time = millisUntilFinished / 3600000 % 24
    val refreshText = context.getString(R.string.ad_refresh_text)
    val spannable = with(SpannableString("$refreshText ${formatter.format(time)}:${formatter.format(mins)}:${formatter.format(sec)}")) {
        // Bold starts at the label's length, so it covers the separating space and the whole time.
        setSpan(
            StyleSpan(Typeface.BOLD),
            refreshText.length, this.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this
    }
    this.text = spannable
    return spannable
}

fun TextView.setRewardedAdTitle(status: AdContainerStatus): SpannableString {
    // Dimmed when no ads remain (e.g. 5 of 5 watched) or once the expiry time is reached,
    // including expiry exactly equal to now.
    if (status.totalNumberOfAds - status.numberOfAdsWatched == 0 || System.currentTimeMillis() - status.expiryTimestamp >= 0) {
        this.alpha = .3f
    }
    val rewardedAdText = context.getString(R.string.watch_rewarded_ad_title)
    val spannable = with(SpannableString("$rewardedAdText ${status.numberOfAdsWatched}/${status.totalNumberOfAds}")) {
        setSpan(this@setRewardedAdTitle.createGradientShader("#FFDA2D", "#EE9907"), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        this
    }
    text = spannable
    return spannable
}
