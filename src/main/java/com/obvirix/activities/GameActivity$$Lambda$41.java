/*
 * Runnable for a contest with is_live_host set, a streak present and endFlag raised. It clears
 * endFlag and schedules showStreak after 500 ms, and it hides the video on every run.
 */
package com.obvirix.activities;

import android.os.Handler;

final class GameActivity$$Lambda$41 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$41(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        if (gameActivity.streak != null && gameActivity.contest.is_live_host && gameActivity.endFlag) {
            // endFlag is cleared before scheduling, so a second run does not show the streak
            // twice.
            gameActivity.endFlag = false;
            // A Handler created this way binds to the looper of the calling thread.
            new Handler().postDelayed(() -> gameActivity.showStreak(), 500L);
        }
        gameActivity.setVideoVisible(false);
    }
}
