// Stand-in for the Google Mobile Ads / Ad Manager API (an ad service, not rebuilt; the served
// play-services-ads 19.0.1 lacks this API). It initializes at once and has no ads: every load fails with
// ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {}

    public static String getVersion() { return "0.0.0-stand-in"; }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }
}
