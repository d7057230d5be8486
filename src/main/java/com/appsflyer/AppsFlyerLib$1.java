/*
 * Forwards both callbacks into helpers, posting tasks from the g instance for the given context
 * onto its b.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

final class AppsFlyerLib$1 implements p$b {
    private AppsFlyerLib a_3;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib) {
        this.a_3 = appsFlyerLib;
    }

    @Override
    public final void a(Activity activity) {
        // With the count at 0 or 1, both j and i are posted; at 2 or more neither is posted, but
        // a.b still runs.
        if (2 > this.a_3.a(AppsFlyerLib.a(activity), false)) {
            g instance = g.a(activity);
            instance.b.post(instance.j);
            instance.b.post(instance.i);
        }
        a.b(activity);
    }

    @Override
    public final void a(WeakReference<Context> weakReference) {
        a.c(weakReference.get());
        g instance = g.a(weakReference.get());
        instance.b.post(instance.j);
    }
}
