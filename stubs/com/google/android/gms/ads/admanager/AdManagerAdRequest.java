// Stand-in for the Google Mobile Ads / Ad Manager API (an ad service, not rebuilt; the served
// play-services-ads 19.0.1 lacks this API). It initializes at once and has no ads: every load fails with
// ERROR_CODE_NO_FILL.
package com.google.android.gms.ads.admanager;

import java.util.HashMap;
import java.util.Map;

public class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) { this.customTargeting = customTargeting; }

    public static class Builder {
        private final Map<String, String> customTargeting = new HashMap<>();
        public Builder addCustomTargeting(String key, String value) { customTargeting.put(key, value); return this; }
        public AdManagerAdRequest build() { return new AdManagerAdRequest(new HashMap<>(customTargeting)); }
    }
}
