/*
 * Runnable that plays the intro sound, passing delaySeconds converted to milliseconds as the
 * second argument to playSound.
 */
package com.obvirix.activities;

import com.showtimeapp.R;

final class GameActivity$$Lambda$22 implements Runnable {
    private final GameActivity activity;
    private final int delaySeconds;

    GameActivity$$Lambda$22(GameActivity gameActivity, int delaySeconds) {
        this.activity = gameActivity;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        int delaySeconds = this.delaySeconds;
        // Non-positive values become 0: 3 gives 3000 ms, and -2 gives 0.
        gameActivity.playSound(R.raw.intro, delaySeconds > 0 ? delaySeconds * 1000 : 0);
    }
}
