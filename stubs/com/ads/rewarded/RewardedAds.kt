// Stand-in for the rewarded-video ad SDK that the older wallet calls (an ad network can't be had
// here): no ad ever loads, so show() plays nothing and no reward follows.
package com.ads.rewarded

object RewardedAds {
    fun show(placement: String) {}
}
