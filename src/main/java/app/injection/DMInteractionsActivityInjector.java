/*
 * Declares one method that takes a DMInteractionsActivity, for a component to inject it.
 */
package app.injection;

import com.belsanix.ivory.view.activities.DMInteractionsActivity;

public interface DMInteractionsActivityInjector {
    void inject(DMInteractionsActivity dMInteractionsActivity);
}
