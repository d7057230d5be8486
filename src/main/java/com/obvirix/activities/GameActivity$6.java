/*
 * Animation that grows a view's layout height from zero toward startHeight pixels as interpolated
 * time runs from 0 to 1. With startHeight 200, half way gives 100 px. On the final frame, the
 * height is set to targetHeight converted from dp instead.
 */
package com.obvirix.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obvirix.util.functions.AndroidUtils;

final class GameActivity$6 extends Animation {
    private View view;
    private int startHeight;
    private int targetHeight;

    GameActivity$6(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = interpolatedTime == 1.0f ? AndroidUtils.dpToPx((float) targetHeight) : (int) (((float) startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // Tells the animation framework that the view's bounds change while the animation runs.
        return true;
    }
}
