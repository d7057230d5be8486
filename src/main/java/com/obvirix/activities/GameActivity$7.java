/*
 * Animation listener that ignores start and repeat events and runs the supplied Runnable each time
 * the animation it is attached to ends.
 */
package com.obvirix.activities;

import android.view.animation.Animation;

final class GameActivity$7 implements Animation.AnimationListener {
    private Runnable endAction;

    GameActivity$7(Runnable runnable) {
        endAction = runnable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        endAction.run();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
