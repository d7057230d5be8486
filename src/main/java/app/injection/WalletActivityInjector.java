package app.injection;

import com.belsanix.ivory.view.activities.WalletActivity;

/** Fills the older wallet screen's members from the app's graph. */
public interface WalletActivityInjector {
    void inject(WalletActivity activity);
}
