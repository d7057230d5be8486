/*
 * Declares a single inject method that receives a ClipEditActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipEditActivity;

public interface ClipEditInjector {
    void inject(ClipEditActivity activity);
}
