package app.injection;

import com.belsanix.ivory.view.activities.StreakTransactionsActivity;

/** Fills the screen's members from the app's graph. */
public interface StreakTransactionsActivityInjector {
    void inject(StreakTransactionsActivity activity);
}
