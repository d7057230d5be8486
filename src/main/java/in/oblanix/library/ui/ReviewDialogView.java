/*
 * Provides a BaseDialogView that fades its container in and out and dismisses itself when its back
 * image has focus and the D-pad centre or Enter key is released. backPressed is set only on that
 * key path, not when onCancel dismisses the dialog.
 */
package in.oblanix.library.ui;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.util.Log;

import in.oblanix.library.R;
import tv.app.core.views.BaseDialogView;

public class ReviewDialogView extends BaseDialogView {
    public boolean backPressed;

    /**
     * setupBackButton runs only from this one-argument constructor, after the three-argument
     * constructor has finished. Views built through the other constructors keep the back image's
     * default focusability.
     */
    public ReviewDialogView(Context context) {
        this(context, null, 0);
        setupBackButton();
    }

    public ReviewDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void animateOut(final TimeInterpolator ti, final long duration, final Runnable listener) {
        final View container = findViewById(R.id.container);
        container.animate().alpha(0).setInterpolator(ti).setDuration(duration)
                .withLayer().withEndAction(listener).start();
    }

    @Override
    public void animateIn(final TimeInterpolator ti, final long duration) {
        final View container = findViewById(R.id.container);
        // Alpha is forced to 0 before animating, so the fade always starts from fully transparent,
        // even after an interrupted animateOut.
        container.setAlpha(0);
        container.animate().alpha(1).setInterpolator(ti).setDuration(duration)
                .withLayer().start();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ImageView back = findViewById(R.id.movie_dialog_back_button);
        // Only key release is checked, so one press dismisses once; key-down events and other keys
        // fall through to the base class. dismiss runs before backPressed becomes true.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER)
                    && (back.hasFocus())) {
                dismiss();
                backPressed = true;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setupBackButton(){
        ImageView back = findViewById(R.id.movie_dialog_back_button);
        back.setFocusable(true);
        back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("ReviewDialogView", "Back button focus: " + hasFocus);
            }
        });
    }
}
