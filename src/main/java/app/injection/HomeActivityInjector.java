/*
 * Declares a single void inject method that takes a HomeActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.HomeActivity;

public interface HomeActivityInjector {
    void inject(HomeActivity activity);
}
