/*
 * Listener that reacts to system UI visibility changes for the activity.
 */
package com.obvirix.activities;

import android.view.View;

final class GameActivity$$Lambda$33 implements View.OnSystemUiVisibilityChangeListener {
    private final GameActivity activity;

    GameActivity$$Lambda$33(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        GameActivity gameActivity = this.activity;
        // Navigation bar shown again: schedule hiding it after a delay.
        if ((visibility & 2) == 0) {
            // Each such change posts a new delayed task after 3000 ms; earlier posts are not
            // removed, so several may run.
            gameActivity.mVideoDialog.postDelayed(new GameActivity$$Lambda$62(gameActivity), 3000);
        }
    }
}
