/*
 * One-method interface whose inject call receives a PlayerActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.PlayerActivity;

public interface PlayerActivityInjector {
    void inject(PlayerActivity activity);
}
