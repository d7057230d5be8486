package in.oblanix.library.analytics;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import in.oblanix.library.Utils;

/** The user properties that go with the analytics events: this device and the app's version. */
public class AnalyticsAttributes {

    public final Context context;

    public AnalyticsAttributes(Context context) {
        this.context = context;
    }

    public JSONObject build() {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("bk_device_id", Utils.getAndroidId(context));
            attributes.put("platform", Utils.getPrefs(context, "platform", ""));
            attributes.put("app_version", Utils.getAppVersionName(context));
            attributes.put("device_model", Build.MODEL);
            attributes.put("device_brand", Build.BRAND);
        } catch (JSONException ignored) {
        }
        return attributes;
    }
}
