/*
 * Draws a horizontal row of slice views, one per step, with the first progress slices filled with
 * the streak image and the rest empty. rebuildSlices creates the slices after inflation and again
 * when the step count changes. setProgress empties every slice, then fills from the left up to the
 * smaller of the request and the number of slices. A stored progress of -1 means no progress has
 * been drawn yet, so the next setProgress always repaints.
 */
package com.obvirix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.showtimeapp.R;

public class StreakView extends LinearLayout {
    /**
     * Number of slices; four unless setMaxSteps changes it.
     */
    private int maxSteps = 4;
    private Context context;

    private int progress = -1;

    public StreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // Padding is in raw pixels, not dp.
        setPadding(0, 10, 0, 10);

        rebuildSlices();
    }

    private void rebuildSlices() {
        removeAllViews();
        for (int i = 0; i < maxSteps; i++) {
            RelativeLayout view =
                    (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.streak_slice, this, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.step_image);
            imageView.setImageResource(R.drawable.empty);
            addView(view);
        }
    }

    /**
     * An unchanged count is ignored; otherwise slices are rebuilt empty and progress goes back to
     * -1 so the next setProgress redraws even with the same value.
     */
    public void setMaxSteps(int maxSteps) {
        if (this.maxSteps == maxSteps) {
            return;
        }

        this.maxSteps = maxSteps;
        rebuildSlices();
        this.progress = -1;
    }

    private void resetSlices() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout view = (RelativeLayout) getChildAt(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.step_image);
            imageView.setImageResource(R.drawable.empty);
        }
    }

    /**
     * With four slices, 6 is clamped and fills all four, 0 or a negative value fills none. The
     * stored value is the clamped one, so calling 6 again compares 6 with 4 and repaints.
     */
    public void setProgress(int progress) {
        if (this.progress == progress) {
            return;
        }

        resetSlices();
        this.progress = progress;
        if (this.progress > getChildCount()) {
            this.progress = getChildCount();
        }

        for (int i = 0; i < this.progress; i++) {
            RelativeLayout view = (RelativeLayout) getChildAt(i);
            ((ImageView) view.findViewById(R.id.step_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ImageView) view.findViewById(R.id.step_image)).setImageResource(R.drawable.streak_fill);
        }
    }
}
