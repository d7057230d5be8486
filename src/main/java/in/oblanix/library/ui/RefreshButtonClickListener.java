package in.oblanix.library.ui;

import android.view.View;

/** Refresh on the subscribe step: asks the backend again whether the subscription is active. */
public class RefreshButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public RefreshButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QrLoginActivity.triggerSubscriptionCheck(activity);
    }
}
