/*
 * Declares a single void inject method that takes a GameDetailActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.GameDetailActivity;

public interface GameDetailActivityInjector {
    void inject(GameDetailActivity activity);
}
