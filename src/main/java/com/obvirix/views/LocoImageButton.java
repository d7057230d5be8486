/*
 * A horizontal, clickable layout that holds an image and a LocoTextView, bound after inflation. It
 * plays a click sound and moves its content down while pressed. As in LocoButton, the public
 * setPadding stores the resting top padding. Internal adjustments go through super.setPadding, so
 * the stored base stays the same across presses.
 */
package com.obvirix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.LocoApplication;
import com.obvirix.util.AudioBuilder;
import com.obvirix.util.Sound;
import com.showtimeapp.R;

public class LocoImageButton extends LinearLayout {

    @BindView(R.id.loco_button_image)
    ImageView imageView;

    @BindView(R.id.loco_button_text)
    LocoTextView textView;

    private Context context;
    /**
     * -1 until a top padding is recorded by setPadding or by the first state refresh.
     */
    private int basePaddingTop = -1;

    /**
     * When false, onCreateDrawableState leaves the padding as it is.
     */
    private boolean canPad = true;
    private boolean enabled = true;

    public LocoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Adds 8 to the inflated bottom padding through super.setPadding, so the recorded top base
        // is not touched.
        super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + 8);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // Binding fills imageView and textView from the inflated children; until this runs, both
        // fields are null.
        ButterKnife.bind(this);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        basePaddingTop = top;
    }

    public void setCanPad(boolean canPad) {
        this.canPad = canPad;
        super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setTextFromResource(int textResId, int icon) {
        setTextAndImage(context.getString(textResId), icon);
    }

    public void setTextAndImage(String text, int icon) {
        // Before binding, both views are null, so the call is silently ignored.
        if (imageView == null || textView == null) {
            return;
        }

        // Blank text also skips the icon update, leaving both the image and the text as they were.
        if (text == null || text.trim().length() == 0) {
            return;
        }

        // -1 hides the icon. A later call with a real icon sets the image and shows it again.
        if (icon == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(icon);
            imageView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
    }

    public void setImageTint(int color) {
        if (imageView != null) {
            // The color argument is a color resource id, resolved here before it is applied as a
            // filter.
            imageView.setColorFilter(ContextCompat.getColor(context, color));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace);

        // Re-applies the current padding unchanged, so no press offset is added.
        if (!canPad) {
            super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            return drawableState;
        }

        if (basePaddingTop == -1) {
            basePaddingTop = getPaddingTop();
        }
        // Pressing moves the content down by 22, so a base of 10 becomes 32; any other state
        // restores 10. An empty state array leaves the padding alone.
        for (int state : drawableState) {
            if (state == android.R.attr.state_pressed) {
                super.setPadding(getPaddingLeft(), basePaddingTop + 22, getPaddingRight(), getPaddingBottom());
                return drawableState;
            }
            super.setPadding(getPaddingLeft(), basePaddingTop, getPaddingRight(), getPaddingBottom());
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The sound request comes before the superclass click handling.
        LocoApplication.getInstance().playSound(new AudioBuilder()
                .setSound(Sound.BUTTON_CLICK));
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The extra performClick fires only for this action; the event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
}
