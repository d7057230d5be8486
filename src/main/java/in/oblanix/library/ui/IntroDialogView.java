/*
 * Dialog view that fades its container in and out through the base class's animateIn and
 * animateOut hooks, and closes itself on back or on a centre/enter release over the back button.
 * backHandled is set to true only on that key path.
 */
package in.oblanix.library.ui;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import tv.app.core.R;
import tv.app.core.views.BaseDialogView;

public class IntroDialogView extends BaseDialogView {
    /**
     * Becomes true only when a centre/enter release over the back button dismisses the dialog.
     * Nothing in this class sets it back to false.
     */
    public boolean backHandled;

    public IntroDialogView(Context context) {
        this(context, null, 0);
        // Only the Context-only constructor calls setUp, and it does so after the three-argument
        // constructor finishes.
        setUp();
    }

    public IntroDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUp() {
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
    public void animateIn(TimeInterpolator timeInterpolator, long j) {
        View findViewById = findViewById(R.id.container);
        // Alpha is forced to 0 first, so the fade always starts from fully transparent rather than
        // from the container's current alpha.
        findViewById.setAlpha(0.0f);
        findViewById.animate().alpha(1.0f).setInterpolator(timeInterpolator).setDuration(j).withLayer().start();
    }

    @Override
    public void animateOut(TimeInterpolator timeInterpolator, long j, Runnable runnable) {
        // The runnable is passed to withEndAction, so the caller's follow-up runs after the fade
        // to transparent ends rather than straight away.
        findViewById(R.id.container).animate().alpha(0.0f).setInterpolator(timeInterpolator).setDuration(j).withLayer().withEndAction(runnable).start();
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        ImageView imageView = (ImageView) findViewById(R.id.movie_dialog_back_button);
        // Action 1 is KeyEvent.ACTION_UP, so only the key release acts here; the matching press
        // falls through to the base class.
        if (keyEvent.getAction() == 1) {
            int keyCode = keyEvent.getKeyCode();
            // Centre/enter released while the back button has focus closes the dialog
            if ((keyCode == 23 || keyCode == 66) && imageView.hasFocus()) {
                dismiss();
                this.backHandled = true;
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
