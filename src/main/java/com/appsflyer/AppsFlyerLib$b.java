/*
 * Resends the requests held in the request cache, guarded by AppsFlyerLib's t flag so that a run
 * starting while another is active does nothing. Each cached URL gets isCachedRequest=true and its
 * age in seconds appended, then is sent with the cached body and the stored AppsFlyerKey.
 * Afterwards, AppsFlyerLib's v executor is shut down.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.cache.CacheManager;
import com.appsflyer.cache.RequestCacheData;

import java.lang.ref.WeakReference;

final class AppsFlyerLib$b implements Runnable {
    private AppsFlyerLib b;
    private WeakReference<Context> a;

    public AppsFlyerLib$b(AppsFlyerLib appsFlyerLib, Context context) {
        this.b = appsFlyerLib;
        this.a = null;
        this.a = new WeakReference<>(context);
    }

    @Override
    public final void run() {
        if (!this.b.t) {
            this.b.u_2 = System.currentTimeMillis();
            if (this.a != null) {
                this.b.t = true;
                try {
                    String appsFlyerKey = AppsFlyerLib.access$4800(this.b, "AppsFlyerKey");
                    synchronized (this.a) {
                        for (RequestCacheData requestCacheData : CacheManager.a().b(this.a.get())) {
                            AFLogger.d("resending request: " + requestCacheData.c);
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                // The d field holds the cache time as a base-10 millisecond count:
                                // cached at 1,000,000 and resent at 1,125,000 gives
                                // timeincache=125. A non-numeric value throws, and only that entry
                                // is skipped.
                                long parseLong = Long.parseLong(requestCacheData.d, 10);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(requestCacheData.c);
                                stringBuilder.append("&isCachedRequest=true&timeincache=");
                                stringBuilder.append(Long.toString((currentTimeMillis - parseLong) / 1000));
                                AppsFlyerLib.access$4700(this.b, stringBuilder.toString(), requestCacheData.b, appsFlyerKey, this.a, requestCacheData.d, false);
                            } catch (Exception e) {
                                AFLogger.a("Failed to resend cached request", e);
                            }
                        }
                    }
                } catch (Exception e2) {
                    AFLogger.a("failed to check cache. ", e2);
                } finally {
                    // Cleared in finally so that a failed scan does not block later resends.
                    this.b.t = false;
                }
                this.b.v.shutdown();
                AppsFlyerLib.access$3400(this.b, null);
            }
        }
    }
}
