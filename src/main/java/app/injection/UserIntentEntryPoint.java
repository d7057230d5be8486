/*
 * Declares the single method through which the activity component injects a UserIntentActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.UserIntentActivity;

public interface UserIntentEntryPoint {
    void injectUserIntent(UserIntentActivity activity);
}
