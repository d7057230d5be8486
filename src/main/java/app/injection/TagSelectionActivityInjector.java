/*
 * Declares one void inject method accepting a TagSelectionActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.TagSelectionActivity;

public interface TagSelectionActivityInjector {
    void inject(TagSelectionActivity activity);
}
