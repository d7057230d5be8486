package in.oblanix.library.ui;

import android.view.View;

/** Shows the companion app link bright while it has focus. */
public class UlkaTextFocusChangeListener implements View.OnFocusChangeListener {

    public final QrLoginActivity activity;

    public UlkaTextFocusChangeListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setAlpha(hasFocus ? 1f : 0.6f);
    }
}
