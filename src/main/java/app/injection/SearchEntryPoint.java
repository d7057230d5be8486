/*
 * Declares the single method through which the activity component injects a SearchActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.SearchActivity;

public interface SearchEntryPoint {
    void injectSearch(SearchActivity activity);
}
