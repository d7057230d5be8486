/*
 * Install-data variant of the attribution fetch. On success, it flags the data as a first launch,
 * gives it to the conversion listener and resets the stored retry count to 0. On a 4xx response,
 * it increments that count.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

final class AppsFlyerLib$d extends AppsFlyerLib$a {
    private AppsFlyerLib b;

    public AppsFlyerLib$d(AppsFlyerLib appsFlyerLib, Context context, String devKey, ScheduledExecutorService scheduledExecutorService) {
        super(appsFlyerLib, context, devKey, scheduledExecutorService);
        this.b = appsFlyerLib;
    }

    @Override
    public final String a() {
        return ServerConfigHandler.b("https://api.%s/install_data/v3/");
    }

    @Override
    protected final void a(Map<String, String> map) {
        map.put("is_first_launch", Boolean.toString(true));
        // The base class calls this only after checking that the listener is non-null.
        AppsFlyerLib.q.a(map);
        AppsFlyerLib.access$3500(this.b, this.a_3.get(), "appsflyerConversionDataRequestRetries", 0);
    }

    @Override
    protected final void a(String message, int responseCode) {
        AppsFlyerConversionListener appsFlyerConversionListener = AppsFlyerLib.q;
        // Example: a 404 with 2 stored retries stores 3; a 500, or the code 0 from a thrown error,
        // leaves the count unchanged.
        if (responseCode >= 400 && responseCode < 500) {
            int retries = AppsFlyerLib.a(this.a_3.get()).getInt("appsflyerConversionDataRequestRetries", 0);
            AppsFlyerLib.access$3500(this.b, this.a_3.get(), "appsflyerConversionDataRequestRetries", retries + 1);
        }
    }
}
