package app.tv.core.accessibility;

import android.content.Context;
import android.provider.Settings;

/** Whether one of this app's accessibility services is switched on. */
public class AccessibilityUtils {

    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }
}
