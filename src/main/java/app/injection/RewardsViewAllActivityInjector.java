/*
 * One-method interface whose inject takes a RewardsViewAllActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.RewardsViewAllActivity;

public interface RewardsViewAllActivityInjector {
    void inject(RewardsViewAllActivity activity);
}
