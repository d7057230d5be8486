/*
 * Declares the single method through which the activity component injects a DynamicFeedActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.DynamicFeedActivity;

public interface DynamicFeedEntryPoint {
    void injectDynamicFeed(DynamicFeedActivity activity);
}
