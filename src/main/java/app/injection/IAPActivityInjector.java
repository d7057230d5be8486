/*
 * Declares one void inject method accepting an IAPActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.IAPActivity;

public interface IAPActivityInjector {
    void inject(IAPActivity activity);
}
