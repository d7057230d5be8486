/*
 * Declares a single void inject method that takes a ClipAddTagActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipAddTagActivity;

public interface ClipAddTagActivityInjector {
    void inject(ClipAddTagActivity activity);
}
