/*
 * Animation that collapses a view by shrinking its layout height linearly from startHeight toward
 * zero. For example, a startHeight of 200 px gives 150 px at time 0.25. On the final frame it sets
 * the view GONE instead of writing a height, so the last height written stays in place.
 */
package com.obvirix.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class GameActivity$8 extends Animation {
    private View view;
    private int startHeight;

    GameActivity$8(View view, int startHeight) {
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            view.setVisibility(View.GONE);
            return;
        }
        view.getLayoutParams().height = startHeight - ((int) (((float) startHeight) * interpolatedTime));
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
