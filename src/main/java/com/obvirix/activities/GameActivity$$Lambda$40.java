/*
 * Runnable that calls setVideoDialogVisible(true) on the captured activity.
 */
package com.obvirix.activities;

final class GameActivity$$Lambda$40 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$40(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        this.activity.setVideoDialogVisible(true);
    }
}
