/*
 * Runnable that calls setVideoVisible(true) on the captured activity, with no finishing check.
 */
package com.obvirix.activities;

final class GameActivity$$Lambda$28 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$28(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        this.activity.setVideoVisible(true);
    }
}
