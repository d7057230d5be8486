package app.injection;

import com.belsanix.ivory.view.activities.ClipInfoActivity;

/**
 * Hilt_ClipInfoActivity casts y0() to this type before calling inject.
 */
public interface ClipInfoActivityInjector {
    void inject(ClipInfoActivity activity);
}
