/*
 * One-method interface whose inject call receives a DashboardActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.DashboardActivity;

public interface DashboardActivityInjector {
    void inject(DashboardActivity activity);
}
