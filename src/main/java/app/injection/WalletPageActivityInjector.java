/*
 * One-method interface whose inject call receives a WalletPageActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.WalletPageActivity;

public interface WalletPageActivityInjector {
    void inject(WalletPageActivity activity);
}
