// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession.media;

import com.iab.omid.library.vmax.adsession.AdSession;
import com.iab.omid.library.vmax.adsession.MediaEventsAccess;

/**
 * Media events of a video session; each checks that the session runs and the volume is valid.
 */
public final class MediaEvents {

    private final AdSession adSession;
    private PlayerState playerState = PlayerState.NORMAL;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        MediaEventsAccess.claim(adSession);
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(mediaPlayerVolume);
        MediaEventsAccess.checkRunning(adSession);
    }

    public void firstQuartile() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void midpoint() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void thirdQuartile() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void complete() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void pause() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void resume() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void skipped() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        MediaEventsAccess.checkRunning(adSession);
    }

    public void playerStateChange(PlayerState playerState) {
        if (playerState == null) {
            throw new IllegalArgumentException("PlayerState is null");
        }
        MediaEventsAccess.checkRunning(adSession);
        this.playerState = playerState;
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        MediaEventsAccess.checkRunning(adSession);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }
}
