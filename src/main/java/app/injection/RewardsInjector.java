/*
 * Declares a single inject method that receives a RewardsActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.RewardsActivity;

public interface RewardsInjector {
    void inject(RewardsActivity activity);
}
