package tv.app.core.views;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A full-screen dialog drawn as a view over the screen: it animates in when attached and out,
 * then removes itself, when dismissed. Back cancels it.
 */
public abstract class BaseDialogView extends FrameLayout {

    public static final long DURATION = 300L;

    public BaseDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void animateIn(TimeInterpolator timeInterpolator, long duration);

    public abstract void animateOut(TimeInterpolator timeInterpolator, long duration, Runnable endAction);

    public void onOpen() {
    }

    public void onShown() {
    }

    public void onBackPressed() {
        onCancel();
    }

    public void onCancel() {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onOpen();
        animateIn(new DecelerateInterpolator(), DURATION);
        onShown();
    }

    public void dismiss() {
        animateOut(new DecelerateInterpolator(), DURATION, () -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
