/*
 * Declares a single inject method that receives a FilterActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.FilterActivity;

public interface FilterInjector {
    void inject(FilterActivity activity);
}
