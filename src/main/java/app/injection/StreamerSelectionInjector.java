/*
 * Declares a single inject method that receives a StreamerSelectionActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.StreamerSelectionActivity;

public interface StreamerSelectionInjector {
    void inject(StreamerSelectionActivity activity);
}
