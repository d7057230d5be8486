/*
 * Base task that fetches attribution data with one GET and routes the result to subclass hooks.
 * The URL joins the prefix from a(), the package name, an optional channel suffix, the dev key and
 * a device id. A 200 response is parsed and stored as JSON under attributionId; when a listener is
 * set and no other run overlaps, it is passed to a(Map). Other status codes and thrown errors go
 * to a(String, int).
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

abstract class AppsFlyerLib$a implements Runnable {
    private AppsFlyerLib e;
    WeakReference<Context> a_3 = null;
    private String b;
    private ScheduledExecutorService c;
    /**
     * Counts the runs in progress on this object, so overlapping runs can be detected at delivery
     * time.
     */
    private AtomicInteger d = new AtomicInteger(0);

    protected abstract void a(String message, int responseCode);

    protected abstract void a(Map<String, String> conversionData);

    public abstract String a();

    AppsFlyerLib$a(AppsFlyerLib appsFlyerLib, Context context, String devKey, ScheduledExecutorService scheduledExecutorService) {
        this.e = appsFlyerLib;
        this.a_3 = new WeakReference<>(context);
        this.b = devKey;
        // Without a supplied executor, the shared scheduled pool is used; run() shuts it down at
        // the end, and AFExecutor.c() builds a new one on its next call.
        if (scheduledExecutorService == null) {
            this.c = AFExecutor.a().c();
        } else {
            this.c = scheduledExecutorService;
        }
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        // A null or empty dev key makes the whole run a no-op: no request, no counter change and
        // no executor shutdown.
        if (!(this.b == null || this.b.length() == 0)) {
            this.d.incrementAndGet();
            try {
                Context context = this.a_3.get();
                if (context == null) {
                    // no connection was opened; the executor is left running
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                String channelPostfix;
                String channelFromReferrer = this.e.c(context, this.e.b(new WeakReference<Context>(context)));
                // Example: a channel of Beta gives the suffix -Beta after the package name; null,
                // or a value whose lowercase form is in AppsFlyerLib.o, gives no suffix.
                if (channelFromReferrer == null) {
                    channelPostfix = "";
                } else if (AppsFlyerLib.o.contains(channelFromReferrer.toLowerCase())) {
                    channelPostfix = "";
                    AFLogger.e(String.format("AF detected using redundant Google-Play channel for attribution - %s. Using without channel postfix.", new Object[]{channelFromReferrer}));
                } else {
                    channelPostfix = "-" + channelFromReferrer;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(a());
                stringBuilder.append(context.getPackageName());
                stringBuilder.append(channelPostfix);
                stringBuilder.append("?devkey=");
                stringBuilder.append(this.b);
                stringBuilder.append("&device_id=");
                stringBuilder.append(s.a(new WeakReference<>(context)));
                String url = stringBuilder.toString();
                u.a().a(url, "");
                a.b("Calling server for attribution url: " + url);
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setRequestProperty("Connection", "close");
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                String response = AppsFlyerLib.a(httpURLConnection);
                u.a().a(url, responseCode, response);
                if (responseCode == 200) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // Records the round trip in whole seconds, so a 2,500 ms request stores 2.
                    AppsFlyerLib.access$3600(this.e, context, "appsflyerGetConversionDataTiming", (currentTimeMillis2 - currentTimeMillis) / 1000);
                    a.b("Attribution data: " + response);
                    if (response.length() > 0 && context != null) {
                        Map convertData = AppsFlyerLib.access$3300(this.e, response);
                        String isCache = (String) convertData.get("iscache");
                        // Only an iscache value of exactly "false" stamps the cache-expiration
                        // time; "true", other text or a missing key leaves it unchanged.
                        if (isCache != null && Boolean.toString(false).equals(isCache)) {
                            AppsFlyerLib.access$3600(this.e, context, "appsflyerConversionDataCacheExpiration", System.currentTimeMillis());
                        }
                        if (convertData.containsKey("af_siteid")) {
                            if (convertData.containsKey("af_channel")) {
                                AFLogger.c("[Invite] Detected App-Invite via channel: " + ((String) convertData.get("af_channel")));
                            } else {
                                AFLogger.c(String.format("[CrossPromotion] App was installed via %s's Cross Promotion", new Object[]{convertData.get("af_siteid")}));
                            }
                        }
                        // Marks the stored data as not a first launch; AppsFlyerLib$d sets this
                        // flag back to true on the map it gives the listener.
                        convertData.put("is_first_launch", Boolean.toString(false));
                        String jSONObject = new JSONObject(convertData).toString();
                        if (jSONObject != null) {
                            this.e.a(context, "attributionId", jSONObject);
                        } else {
                            this.e.a(context, "attributionId", response);
                        }
                        AFLogger.c("iscache=" + isCache + " caching conversion data");
                        if (AppsFlyerLib.q != null) {
                            // When another run on this object is in progress, the count exceeds 1
                            // and this run delivers nothing; otherwise the map is re-read through
                            // AppsFlyerLib before delivery.
                            if (this.d.intValue() <= 1) {
                                try {
                                    convertData = AppsFlyerLib.access$3200(this.e, context);
                                } catch (n exception) {
                                    // falls back to the data parsed above
                                    AFLogger.a("Exception while trying to fetch attribution data. ", exception);
                                }
                                a(convertData);
                            }
                        }
                    }
                } else {
                    // Non-200 codes reach the error hook only when a listener is set, and the code
                    // goes with the message so subclasses can act on ranges such as 4xx.
                    if (AppsFlyerLib.q != null) {
                        a("Error connection to server: " + responseCode, responseCode);
                    }
                    a.b("AttributionIdFetcher response code: " + responseCode + "  url: " + url);
                }
            } catch (Throwable th) {
                if (AppsFlyerLib.q != null) {
                    a(th.getMessage(), 0);
                }
                AFLogger.a(th.getMessage(), th);
            } finally {
                // Runs on every path after the increment, including the early return for a
                // collected context.
                this.d.decrementAndGet();
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            this.c.shutdown();
        }
    }
}
