/*
 * Declares a single inject method that accepts a CategoryActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.CategoryActivity;

public interface CategoryActivityInjector {
    void inject(CategoryActivity activity);
}
