package in.oblanix.library.ui;

import android.view.View;

/** Skip: ends the flow as done. */
public class VettiButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public VettiButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QrLoginActivity.finishWithResult(activity);
    }
}
