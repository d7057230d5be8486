// Stand-in for the attribution SDK's deep-link result (the served SDK can't run on the JVM): the deep link found,
// or null when none was.
package com.appsflyer.deeplink;

public final class DeepLinkResult {
    private final DeepLink deepLink;

    public DeepLinkResult(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public String toString() {
        return deepLink == null ? "NOT_FOUND" : "FOUND " + deepLink;
    }
}
