/*
 * Runnable that collapses the activity's lifeTipDescription view with a 10.0f argument, passing
 * collapseView a further callback that captures the same activity.
 */
package com.obvirix.activities;

final class GameActivity$$Lambda$0 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$0(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        GameActivity.collapseView(gameActivity.lifeTipDescription, 10.0f, new GameActivity$$Lambda$69(gameActivity));
    }
}
