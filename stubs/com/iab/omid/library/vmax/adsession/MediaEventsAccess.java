// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession;

/**
 * Lets the media package reach the session state it checks.
 */
public final class MediaEventsAccess {

    private MediaEventsAccess() {
    }

    /**
     * One MediaEvents per session, made before it starts, for natively owned media events.
     */
    public static void claim(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (adSession.getConfiguration().getMediaEventsOwner() != Owner.NATIVE) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (adSession.isStarted()) {
            throw new IllegalStateException("MediaEvents must be created before the session starts");
        }
        if (adSession.hasMediaEvents) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        adSession.hasMediaEvents = true;
    }

    public static void checkRunning(AdSession adSession) {
        adSession.checkRunning();
    }
}
