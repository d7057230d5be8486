// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

public final class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setVideoEventListener(VideoEventListener listener) {}

    public void load() {
        if (listener != null) listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill for placement " + placementId));
    }

    public void pause() {}
    public void resume() {}
    public void destroy() { listener = null; }
    public void reportAdClickAndOpenLandingPage() {}

    /** No ad is ever loaded, so there is no primary view. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) { return null; }

    public String getAdTitle() { return null; }
    public String getAdDescription() { return null; }
    public String getAdIconUrl() { return null; }
    public String getAdCtaText() { return null; }
    public float getAdRating() { return 0f; }
}
