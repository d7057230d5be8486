// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession;

import com.iab.omid.library.vmax.adsession.media.VastProperties;

public final class AdEvents {

    private final AdSession adSession;
    private boolean loaded;
    private boolean impressionOccurred;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void loaded(VastProperties vastProperties) {
        adSession.checkRunning();
        if (loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loaded = true;
    }

    /**
     * Sent once; a video session sends loaded first.
     */
    public void impressionOccurred() {
        adSession.checkRunning();
        if (adSession.getConfiguration().getMediaEventsOwner() == Owner.NATIVE && !loaded) {
            throw new IllegalStateException("Loaded event must precede the impression");
        }
        impressionOccurred = true;
    }
}
