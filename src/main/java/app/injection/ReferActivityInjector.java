/*
 * Declares one method that takes a ReferActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ReferActivity;

public interface ReferActivityInjector {
    void inject(ReferActivity referActivity);
}
