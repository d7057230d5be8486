package in.oblanix.library.ui;

import android.view.View;

/** Back: the previous step, or the end of the flow. */
public class BackButtonClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public BackButtonClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
