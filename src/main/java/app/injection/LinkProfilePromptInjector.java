/*
 * Declares a single inject method that receives a LinkProfilePromptActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.LinkProfilePromptActivity;

public interface LinkProfilePromptInjector {
    void inject(LinkProfilePromptActivity activity);
}
