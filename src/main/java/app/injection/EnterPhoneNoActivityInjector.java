/*
 * Declares one method that takes an EnterPhoneNoActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.EnterPhoneNoActivity;

public interface EnterPhoneNoActivityInjector {
    void inject(EnterPhoneNoActivity enterPhoneNoActivity);
}
