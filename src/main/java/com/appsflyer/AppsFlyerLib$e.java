/*
 * Posts a map of event parameters to a URL, and when the send fails with an IOException, writes
 * the request to a cache file for a later resend. The map is serialized through AFHelper, its
 * appsflyerKey entry is read, and both go to AppsFlyerLib with the weak context. A cache file
 * holds version, url and data lines. Requests already marked as cached resends are not cached
 * again, and caching stops once the directory holds more than 40 files.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.cache.CacheManager;
import com.appsflyer.cache.RequestCacheData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.Map;

final class AppsFlyerLib$e implements Runnable {
    private AppsFlyerLib f;
    private boolean d;
    private WeakReference<Context> b = null;
    private Map<String, Object> c;
    private int e;
    private String a;

    AppsFlyerLib$e(AppsFlyerLib appsFlyerLib, String url, Map map, Context context, boolean addReferrer, int retryCount, byte marker) {
        this(appsFlyerLib, url, map, context, addReferrer, retryCount);
    }

    private AppsFlyerLib$e(AppsFlyerLib appsFlyerLib, String url, Map<String, Object> map, Context context, boolean addReferrer, int retryCount) {
        this.f = appsFlyerLib;
        this.a = url;
        this.c = map;
        this.b = new WeakReference<>(context);
        this.d = addReferrer;
        this.e = retryCount;
    }

    @Override
    public final void run() {
        // The referrer value s_2 is added only when requested, only on the first three attempts
        // (retry count 0 to 2), and only when AppsFlyerLib.e() returns true.
        if (this.d && this.e <= 2 && this.f.e()) {
            this.c.put("rfr", this.f.s_2);
        }
        OutputStreamWriter outputStreamWriter = null;
        String postData = null;
        try {
            String appsFlyerKey = (String) this.c.get("appsflyerKey");
            postData = AFHelper.a(this.c).toString();
            AppsFlyerLib.access$4700(this.f, this.a, postData, appsFlyerKey, this.b, null, this.d);
        } catch (IOException exception) {
            AFLogger.a("Exception while sending request to server. ", exception);
            // AppsFlyerLib$b appends the isCachedRequest marker on resend, so a failed resend is
            // not written again as a new cache entry.
            if (postData != null && this.b != null && !this.a.contains("&isCachedRequest=true&timeincache=")) {
                CacheManager.a();
                RequestCacheData requestCacheData = new RequestCacheData(this.a, postData, "4.8.7");
                Context context = this.b.get();
                try {
                    File cacheDir = CacheManager.a(context);
                    if (!cacheDir.exists()) {
                        // When the directory is missing, it is created before this request is
                        // written.
                        cacheDir.mkdir();
                    }
                    {
                        File[] cachedFiles = cacheDir.listFiles();
                        // Files are counted before writing, so up to 41 can exist: at 40 one more
                        // is written, at 41 none is.
                        if (cachedFiles != null && cachedFiles.length > 40) {
                            Log.i("AppsFlyer_4.8.7", "reached cache limit, not caching request");
                        } else {
                            Log.i("AppsFlyer_4.8.7", "caching request...");
                            // The file is named by the current time in ms, moved on by one ms while
                            // that name is already taken.
                            long fileTime = System.currentTimeMillis();
                            File file = new File(CacheManager.a(context), Long.toString(fileTime));
                            while (!file.createNewFile()) {
                                fileTime++;
                                file = new File(CacheManager.a(context), Long.toString(fileTime));
                            }
                            // Opened in append mode on a file that was just created, so it starts
                            // empty; each field ends with a newline character (code 10).
                            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file.getPath(), true));
                            outputStreamWriter.write("version=");
                            outputStreamWriter.write(requestCacheData.a);
                            outputStreamWriter.write(10);
                            outputStreamWriter.write("url=");
                            outputStreamWriter.write(requestCacheData.c);
                            outputStreamWriter.write(10);
                            outputStreamWriter.write("data=");
                            outputStreamWriter.write(requestCacheData.b);
                            outputStreamWriter.write(10);
                            outputStreamWriter.flush();
                        }
                    }
                } catch (Exception cacheException) {
                    // Any failure while caching is logged and dropped, and the original send error
                    // is still logged below.
                    Log.i("AppsFlyer_4.8.7", "Could not cache request");
                } finally {
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                AFLogger.a(exception.getMessage(), exception);
            }
        } catch (Throwable throwable) {
            AFLogger.a(throwable.getMessage(), throwable);
        }
    }
}
