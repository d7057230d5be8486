// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;

public final class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setEnableAutoRefresh(boolean enabled) {}
    public void setAnimationType(AnimationType type) {}
    public void setListener(BannerAdEventListener listener) { this.listener = listener; }

    public void load() {
        if (listener != null) listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill for placement " + placementId));
    }

    public void destroy() { listener = null; removeAllViews(); }
}
