/*
 * Declares a single void inject method that takes a ProfileUpdateActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ProfileUpdateActivity;

public interface ProfileUpdateActivityInjector {
    void inject(ProfileUpdateActivity activity);
}
