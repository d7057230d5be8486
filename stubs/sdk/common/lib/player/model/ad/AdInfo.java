// Stand-in for the Smart AdServer player SDK's ad description (SDK not served): the skip offset of the ad in
// milliseconds, negative when the ad can't be skipped.
package sdk.common.lib.player.model.ad;

public class AdInfo {
    private final long skipOffset;

    public AdInfo(long skipOffset) {
        this.skipOffset = skipOffset;
    }

    public long getSkipOffset() {
        return skipOffset;
    }
}
