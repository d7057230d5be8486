// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import java.util.Map;

public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info) {}
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}
    public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {}
}
