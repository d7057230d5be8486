/*
 * One-method interface whose inject takes an AppUpdateRequiredActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.AppUpdateRequiredActivity;

public interface AppUpdateRequiredActivityInjector {
    void inject(AppUpdateRequiredActivity activity);
}
