// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession;

import android.view.View;

import com.iab.omid.library.vmax.Omid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdSession {

    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionConfiguration configuration;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private View adView;
    private boolean started;
    private boolean finished;
    boolean hasMediaEvents;

    private AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration);
    }

    public void registerAdView(View adView) {
        if (!finished) {
            this.adView = adView;
        }
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (view == null) {
            throw new IllegalArgumentException("Friendly obstruction is null");
        }
        if (!finished && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void start() {
        if (!finished) {
            started = true;
        }
    }

    public void finish() {
        finished = true;
        adView = null;
        friendlyObstructions.clear();
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Events may be sent only while the session runs.
     */
    void checkRunning() {
        if (!started || finished) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
    }

    boolean isStarted() {
        return started;
    }
}
