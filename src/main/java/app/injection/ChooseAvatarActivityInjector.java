/*
 * Declares a single void inject method that takes a ChooseAvatarActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ChooseAvatarActivity;

public interface ChooseAvatarActivityInjector {
    void inject(ChooseAvatarActivity activity);
}
