/*
 * Declares a single inject method that accepts a RewardsHistoryActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.RewardsHistoryActivity;

public interface RewardsHistoryActivityInjector {
    void inject(RewardsHistoryActivity activity);
}
