/*
 * Runnable that hides the life icon and the online-count layout.
 */
package com.obvirix.activities;

import android.view.View;

final class GameActivity$$Lambda$20 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$20(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        // When the activity is already finishing, both views are left as they are.
        if (!gameActivity.isFinishing()) {
            gameActivity.lifeImage.setVisibility(View.GONE);
            gameActivity.mLiveCountLayout.setVisibility(View.GONE);
        }
    }
}
