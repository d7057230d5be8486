package app.injection;

import com.belsanix.ivory.view.activities.ProfileActivity;

/**
 * Hilt_ProfileActivity casts generatedComponent() to this type before calling inject.
 */
public interface ProfileActivityInjector {
    void inject(ProfileActivity activity);
}
