/*
 * Countdown tick handler that shows the contest's remaining seconds as "00:" plus a two-digit
 * number. When the countdown reaches zero or below, it releases the media player, hides the rules
 * layout and cancels countdownSubscription2.
 */
package com.obvirix.activities;

import java.util.Locale;

import rx.functions.Action1;

final class GameActivity$$Lambda$23 implements Action1 {
    private final GameActivity activity;

    GameActivity$$Lambda$23(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        // Zero-padded to two digits with an English locale: 7 shows as 00:07 and 45 as 00:45,
        // while 100 would print three digits and -1 would show as 00:-1.
        gameActivity.mStartIn.setText("00:" + String.format(Locale.ENGLISH, "%1$02d", new Object[]{Integer.valueOf(gameActivity.contest.getCountDown())}));
        if (gameActivity.contest.getCountDown() <= 0) {
            gameActivity.releaseMediaPlayer();
            gameActivity.hideViewOnUi(gameActivity.mRuleLayout);
            // Set to null after unsubscribing, so later ticks skip the unsubscribe.
            if (gameActivity.countdownSubscription2 != null) {
                gameActivity.countdownSubscription2.unsubscribe();
                gameActivity.countdownSubscription2 = null;
            }
        }
    }
}
