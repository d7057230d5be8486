// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession.media;

public final class VastProperties {

    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay, Position position) {
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties(false, null, isAutoPlay, position);
    }

    public boolean isSkippable() {
        return skippable;
    }

    public Float getSkipOffset() {
        return skipOffset;
    }
}
