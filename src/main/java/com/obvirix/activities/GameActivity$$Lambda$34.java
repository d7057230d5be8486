/*
 * Runnable that calls setVideoVisible(false) on the captured activity.
 */
package com.obvirix.activities;

final class GameActivity$$Lambda$34 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$34(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        this.activity.setVideoVisible(false);
    }
}
