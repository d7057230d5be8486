package in.oblanix.library.ui;

import android.view.View;

/** Proceed on the profile step: the setup is complete. */
public class ProceedButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public ProceedButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QrLoginActivity.triggerFinishLogin(activity);
    }
}
