package in.oblanix.library.ui;

import android.view.View;

import in.oblanix.library.fragments.CustomActionFragment;

/** Sign in again on the subscribe step: goes on to the sign-in step. */
public class ReloginButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public ReloginButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CustomActionFragment next = activity.getNextStep();
        if (next != null) {
            QrLoginActivity.addActionFragment(activity.fragmentManager, next);
        }
    }
}
