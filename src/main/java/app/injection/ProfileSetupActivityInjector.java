/*
 * Declares one void inject method accepting a ProfileSetupActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ProfileSetupActivity;

public interface ProfileSetupActivityInjector {
    void inject(ProfileSetupActivity activity);
}
