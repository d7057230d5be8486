/*
 * Declares a single void inject method that takes an IAPTransactionActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.IAPTransactionActivity;

public interface IAPTransactionActivityInjector {
    void inject(IAPTransactionActivity activity);
}
