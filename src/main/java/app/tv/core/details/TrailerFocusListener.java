package app.tv.core.details;

import android.view.View;
import android.widget.Button;

/** Enlarges the trailer button while it has focus. */
public class TrailerFocusListener implements View.OnFocusChangeListener {

    public final BaseDetailsFragment fragment;
    public final Button button;

    public TrailerFocusListener(BaseDetailsFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        button.setScaleX(hasFocus ? 1.1f : 1f);
        button.setScaleY(hasFocus ? 1.1f : 1f);
    }
}
