/*
 * Runnable that makes the mSwitchToAudioMode control visible; it has no finishing check.
 */
package com.obvirix.activities;

import android.view.View;

final class GameActivity$$Lambda$15 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$15(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        this.activity.mSwitchToAudioMode.setVisibility(View.VISIBLE);
    }
}
