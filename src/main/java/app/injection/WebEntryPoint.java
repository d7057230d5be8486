/*
 * Declares the single method through which the activity component injects a WebActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.WebActivity;

public interface WebEntryPoint {
    void injectWeb(WebActivity activity);
}
