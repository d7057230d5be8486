/*
 * Action that ends the rules countdown at once, ignoring its argument: it releases the media
 * player, hides the rules layout and cancels countdownSubscription2 if that is still set.
 */
package com.obvirix.activities;

import rx.functions.Action1;

final class GameActivity$$Lambda$24 implements Action1 {
    private final GameActivity activity;

    GameActivity$$Lambda$24(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        gameActivity.releaseMediaPlayer();
        gameActivity.hideViewOnUi(gameActivity.mRuleLayout);
        // The null check lets this run more than once; the field is cleared after the first
        // unsubscribe.
        if (gameActivity.countdownSubscription2 != null) {
            gameActivity.countdownSubscription2.unsubscribe();
            gameActivity.countdownSubscription2 = null;
        }
    }
}
