/*
 * Declares one void inject method accepting a NotificationActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.NotificationActivity;

public interface NotificationActivityInjector {
    void inject(NotificationActivity activity);
}
