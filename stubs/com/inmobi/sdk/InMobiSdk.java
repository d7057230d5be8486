// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.sdk;

import android.content.Context;
import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }
    public enum Gender { MALE, FEMALE }

    private InMobiSdk() {}

    public static void setLogLevel(LogLevel level) {}

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Error error = accountId == null || accountId.isEmpty() ? new Error("Account id cannot be null or empty") : null;
        if (listener != null) listener.onInitializationComplete(error);
    }

    public static void setLocationWithCityStateCountry(String city, String state, String country) {}
    public static void setPostalCode(String postalCode) {}
    public static void setGender(Gender gender) {}
    public static void setAge(int age) {}
}
