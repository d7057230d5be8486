// Stand-in for the attribution SDK's deep link (the served SDK can't run on the JVM): the link's deep_link_value
// parameter, and whether it came deferred from an install.
package com.appsflyer.deeplink;

public final class DeepLink {
    private final String deepLinkValue;
    private final Boolean deferred;

    public DeepLink(String deepLinkValue, Boolean deferred) {
        this.deepLinkValue = deepLinkValue;
        this.deferred = deferred;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public Boolean isDeferred() {
        return deferred;
    }

    @Override
    public String toString() {
        return deepLinkValue + (deferred ? " (deferred)" : "");
    }
}
