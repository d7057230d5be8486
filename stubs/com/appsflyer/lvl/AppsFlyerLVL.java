// Stand-in for the attribution SDK's optional Play licence-verification add-on (not served): the SDK
// calls it when it logs an event; with no Play licence service here, each check is refused.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {}

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence service on this host"));
    }
}
