package app.injection;

import com.belsanix.ivory.view.activities.GiftTransactionsActivity;

/**
 * InjectedGiftTransactionsActivity casts the object from generatedComponent() to this type before calling inject.
 */
public interface GiftTransactionsActivityInjector {
    void inject(GiftTransactionsActivity giftTransactionsActivity);
}
