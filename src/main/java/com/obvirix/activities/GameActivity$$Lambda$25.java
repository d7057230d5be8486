/*
 * Tick handler that watches the player after a stream starts, with syncSubscription as the
 * subscription that drives it. Each tick either stops the watch, or lets it continue until the
 * tick value passes 6. At that point the watch is stopped and onImportRequested is called.
 */
package com.obvirix.activities;

import android.util.Log;

import rx.functions.Action1;

final class GameActivity$$Lambda$25 implements Action1 {
    private final GameActivity activity;

    GameActivity$$Lambda$25(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        Long ticks = (Long) obj;
        // Stop watching once the player is buffering or ready; otherwise give up after more than 6 ticks.
        if (gameActivity.isFinishing() || gameActivity.player == null || gameActivity.player.getPlaybackState() == 3 || gameActivity.player.getPlaybackState() == 2) {
            if (gameActivity.syncSubscription != null) {
                gameActivity.syncSubscription.unsubscribe();
                gameActivity.syncSubscription = null;
            }
        } else if (ticks.longValue() > 6) {
            // Unsubscribed before onImportRequested is called, so a later tick cannot trigger it a
            // second time.
            if (gameActivity.syncSubscription != null) {
                gameActivity.syncSubscription.unsubscribe();
                gameActivity.syncSubscription = null;
            }
            Log.d("StreamEnd", "line 1285");
            gameActivity.onImportRequested();
        }
    }
}
