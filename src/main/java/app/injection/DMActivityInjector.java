/*
 * Declares one method that takes a DMActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.DMActivity;

public interface DMActivityInjector {
    void inject(DMActivity dMActivity);
}
