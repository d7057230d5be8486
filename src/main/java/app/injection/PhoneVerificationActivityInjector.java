/*
 * Declares a single void inject method that takes a PhoneVerificationActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.PhoneVerificationActivity;

public interface PhoneVerificationActivityInjector {
    void inject(PhoneVerificationActivity activity);
}
