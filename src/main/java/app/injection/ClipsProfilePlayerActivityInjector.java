/*
 * Declares one method that takes a ClipsProfilePlayerActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipsProfilePlayerActivity;

public interface ClipsProfilePlayerActivityInjector {
    void inject(ClipsProfilePlayerActivity clipsProfilePlayerActivity);
}
