/*
 * Declares one method that takes a VerifyPhoneNoActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.VerifyPhoneNoActivity;

public interface VerifyPhoneNoActivityInjector {
    void inject(VerifyPhoneNoActivity verifyPhoneNoActivity);
}
