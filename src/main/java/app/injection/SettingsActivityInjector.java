/*
 * Declares one void inject method accepting a SettingsActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.SettingsActivity;

public interface SettingsActivityInjector {
    void inject(SettingsActivity activity);
}
