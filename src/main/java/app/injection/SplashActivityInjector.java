package app.injection;

import com.belsanix.ivory.view.activities.SplashActivity;

/**
 * InjectedSplashActivity casts the object from generatedComponent() to this type before calling inject.
 */
public interface SplashActivityInjector {
    void inject(SplashActivity splashActivity);
}
