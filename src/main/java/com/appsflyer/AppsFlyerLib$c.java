/*
 * Captures the arguments of one send and replays them on a worker thread, passing them to a single
 * AppsFlyerLib method. The context is resolved from the weak reference only when the task runs.
 */
package com.appsflyer;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

final class AppsFlyerLib$c implements Runnable {
    private AppsFlyerLib i;
    private WeakReference<Context> b;
    private String d;
    private final Intent a;
    private boolean g;
    private boolean h;
    private String f;
    private String e;
    private String c;

    /**
     * The trailing byte only gives this overload a distinct signature; all the work is in the
     * private constructor.
     */
    AppsFlyerLib$c(AppsFlyerLib appsFlyerLib, WeakReference weakReference, String url, String devKey, String token, String referrer, boolean isCached, ExecutorService executorService, boolean isRetry, Intent intent, byte marker) {
        this(appsFlyerLib, weakReference, url, devKey, token, referrer, isCached, executorService, isRetry, intent);
    }

    private AppsFlyerLib$c(AppsFlyerLib appsFlyerLib, WeakReference weakReference, String url, String devKey, String token, String referrer, boolean isCached, ExecutorService executorService, boolean isRetry, Intent intent) {
        this.i = appsFlyerLib;
        this.b = weakReference;
        this.c = url;
        this.d = devKey;
        this.e = token;
        this.f = referrer;
        this.g = isCached;
        this.h = isRetry;
        this.a = intent;
    }

    @Override
    public final void run() {
        // The context is null if it was collected before the task ran, and that null is passed on
        // unchanged.
        AppsFlyerLib.access$4600(this.i, this.b.get(), this.c, this.d, this.e, this.f, this.g, this.h, this.a);
    }
}
