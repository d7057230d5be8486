package app.injection;

import com.belsanix.ivory.view.activities.GoLiveActivity;

/**
 * Entry point that injects the dependencies of one GoLiveActivity instance.
 */
public interface GoLiveActivityInjector {
    void inject(GoLiveActivity activity);
}
