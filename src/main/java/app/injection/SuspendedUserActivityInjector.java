/*
 * Declares a single void inject method that takes a SuspendedUserActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.SuspendedUserActivity;

public interface SuspendedUserActivityInjector {
    void inject(SuspendedUserActivity activity);
}
