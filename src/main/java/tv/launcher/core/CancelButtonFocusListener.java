package tv.launcher.core;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/** Enlarges the exit dialog's cancel button while it has focus. */
public class CancelButtonFocusListener implements View.OnFocusChangeListener {

    public final Activity activity;
    public final Button button;

    public CancelButtonFocusListener(Activity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        button.setScaleX(hasFocus ? 1.1f : 1f);
        button.setScaleY(hasFocus ? 1.1f : 1f);
    }
}
