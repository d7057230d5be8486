// Stand-in for the attribution SDK's invite helper (the served SDK can't run on the JVM): invite links on the
// link host, and the invite logged as an event.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public final class ShareInviteHelper {
    private ShareInviteHelper() {}

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator("https://app.onelink.example/invite?pid=af_app_invites");
    }

    public static void logInvite(Context context, String channel, Map<String, String> values) {
        Map<String, Object> event = new HashMap<>();
        if (values != null) event.putAll(values);
        event.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", event);
    }
}
