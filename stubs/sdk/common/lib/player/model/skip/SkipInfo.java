// Stand-in for the Smart AdServer player SDK's skip info (SDK not served): an ad is skippable when it
// carries a skip offset.
package sdk.common.lib.player.model.skip;

import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

import sdk.common.lib.player.model.ad.AdInfo;

public class SkipInfo {
    private final boolean skippable;
    private final long offset;

    public SkipInfo(AdInfo adInfo, SVSAdPlayerConfiguration configuration) {
        this.skippable = adInfo != null && adInfo.getSkipOffset() >= 0;
        this.offset = skippable ? adInfo.getSkipOffset() : 0;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public long getOffset() {
        return offset;
    }
}
