// Stand-in for the attribution SDK's deep-link subscription callback (the served SDK can't run on the JVM).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
