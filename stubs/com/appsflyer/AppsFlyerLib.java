// Stand-in for the attribution SDK (an attribution service, not rebuilt: the served SDK can't run on the JVM). It
// answers as the service does for a device that no campaign brought: start reports an organic install, and a link handed to performOnAppAttribution resolves to its own
// deep_link_value parameter. Events go to the debug log; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        setLogLevel(debug ? AFLogger.LogLevel.DEBUG : AFLogger.LogLevel.NONE);
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        AFLogger.level = level;
    }

    public void waitForCustomerUserId(boolean wait) {
        // launches are reported at once here, with or without a customer id
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) return;
        SharedPreferences launches = context.getSharedPreferences("attribution", Context.MODE_PRIVATE);
        boolean firstLaunch = !launches.getBoolean("launched", false);
        launches.edit().putBoolean("launched", true).apply();
        if (conversionListener != null) {
            Map<String, Object> conversion = new HashMap<>();
            conversion.put("af_status", "Organic");
            conversion.put("is_first_launch", firstLaunch);
            conversionListener.onConversionDataSuccess(conversion);
        }
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void performOnAppAttribution(Context context, URI link) {
        String value = Uri.parse(link.toString()).getQueryParameter("deep_link_value");
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(value == null ? null : new DeepLink(value, false)));
        }
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        AFLogger.afDebugLog("event " + name + " " + values + " of " + customerUserId);
    }

    public void updateServerUninstallToken(Context context, String token) {
        AFLogger.afDebugLog("uninstall token " + token);
    }
}
