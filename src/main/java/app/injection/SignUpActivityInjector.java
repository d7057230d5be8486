/*
 * Declares a single inject method that accepts a SignUpActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.SignUpActivity;

public interface SignUpActivityInjector {
    void inject(SignUpActivity activity);
}
