/*
 * Declares the single method through which the activity component injects a ClipsLauncherActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipsLauncherActivity;

public interface ClipsLauncherEntryPoint {
    void injectClipsLauncher(ClipsLauncherActivity activity);
}
