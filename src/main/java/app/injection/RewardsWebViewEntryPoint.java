/*
 * Declares the single method through which the activity component injects a
 * RewardsWebViewActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.RewardsWebViewActivity;

public interface RewardsWebViewEntryPoint {
    void injectRewardsWebView(RewardsWebViewActivity activity);
}
