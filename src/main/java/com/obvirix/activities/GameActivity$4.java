/*
 * One-shot layout listener that moves the activity's video to a view's position once layout has
 * run. When the video is visible, it reads the view's window coordinates into the shared location
 * array, adds 1 dp to the y value and animates the video top to that value. It then removes itself
 * whether or not the video was visible, so it runs once.
 */
package com.obvirix.activities;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvirix.util.functions.AndroidUtils;

class GameActivity$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    private GameActivity activity;
    private View view;
    private int[] location;

    GameActivity$4(GameActivity activity, View view, int[] location) {
        this.activity = activity;
        this.view = view;
        this.location = location;
    }

    @Override
    public void onGlobalLayout() {
        if (this.activity.videoVisible) {
            this.view.getLocationInWindow(this.location);
            int top = this.location[1] + AndroidUtils.dpToPx(1.0f);
            Log.d("VideoAnimation", "small : if and top = " + top);
            this.activity.animateVideoTop(top, 0, 0, 0, 1);
        }
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
