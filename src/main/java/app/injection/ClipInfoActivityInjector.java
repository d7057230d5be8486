package app.injection;

import com.belsanix.ivory.view.activities.ClipInfoActivity;

/**
 * Hilt_ClipInfoActivity casts generatedComponent() to this type before calling inject.
 */
public interface ClipInfoActivityInjector {
    void inject(ClipInfoActivity activity);
}
