package app.injection;

import com.belsanix.ivory.view.activities.SplashActivity;

/**
 * InjectedSplashActivity casts the object from y0() to this type before calling inject.
 */
public interface SplashActivityInjector {
    void inject(SplashActivity splashActivity);
}
