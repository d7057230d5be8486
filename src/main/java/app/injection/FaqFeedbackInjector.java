/*
 * Declares a single inject method that receives a FaqFeedbackActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.FaqFeedbackActivity;

public interface FaqFeedbackInjector {
    void inject(FaqFeedbackActivity activity);
}
