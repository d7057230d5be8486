/*
 * Declares a single inject method that accepts a DeeplinkManagerClickActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.DeeplinkManagerClickActivity;

public interface DeeplinkManagerClickActivityInjector {
    void inject(DeeplinkManagerClickActivity activity);
}
