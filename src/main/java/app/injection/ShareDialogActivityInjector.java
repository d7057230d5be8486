/*
 * Declares one method that takes a ShareDialogActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ShareDialogActivity;

public interface ShareDialogActivityInjector {
    void inject(ShareDialogActivity shareDialogActivity);
}
