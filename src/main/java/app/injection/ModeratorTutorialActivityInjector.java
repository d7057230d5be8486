/*
 * Declares a single inject method that accepts a ModeratorTutorialActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ModeratorTutorialActivity;

public interface ModeratorTutorialActivityInjector {
    void inject(ModeratorTutorialActivity activity);
}
