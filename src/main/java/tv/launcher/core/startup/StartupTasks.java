package tv.launcher.core.startup;

import android.app.Activity;

import in.oblanix.library.Utils;

/** The work done once when the launcher's main screen starts: it records the app's version. */
public class StartupTasks {

    public static void run(Activity activity) {
        Utils.updatePrefs(activity, "app_version_code", String.valueOf(Utils.getAppVersionCode(activity)));
    }
}
