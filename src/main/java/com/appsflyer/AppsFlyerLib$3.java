/*
 * Handles the outcome of a deep-link attribution lookup. On success, the returned entries are
 * merged into the map captured at construction, written as JSON under deeplinkAttribution, and
 * passed back to AppsFlyerLib. On failure, the captured map alone is written, and only when a
 * conversion listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements q$a {
    private AppsFlyerLib c;
    private Map a;
    private WeakReference b;

    AppsFlyerLib$3(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.c = appsFlyerLib;
        this.a = map;
        this.b = weakReference;
    }

    @Override
    public final void a(Map<String, String> map) {
        // Result entries overwrite captured entries that have the same key.
        for (String key : map.keySet()) {
            this.a.put(key, map.get(key));
        }
        b(this.a);
        AppsFlyerLib.access$3800(this.c, this.a);
    }

    @Override
    public final void a(String message) {
        if (AppsFlyerLib.q != null) {
            b(this.a);
            AppsFlyerConversionListener listener = AppsFlyerLib.q;
        }
    }

    private void b(Map<String, String> map) {
        // Nothing is written once the context has been collected.
        if (this.b.get() != null) {
            this.c.a((Context) this.b.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
