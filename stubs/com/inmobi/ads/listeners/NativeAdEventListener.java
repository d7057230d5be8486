// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

public abstract class NativeAdEventListener {
    public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {}
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {}
    public void onAdClicked(InMobiNative ad) {}
}
