package in.oblanix.library.ui;

import android.view.View;

/** Shows the back button bright while it has focus. */
public class BackButtonFocusChangeListener implements View.OnFocusChangeListener {

    public final QrLoginActivity activity;

    public BackButtonFocusChangeListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setAlpha(hasFocus ? 1f : 0.6f);
    }
}
