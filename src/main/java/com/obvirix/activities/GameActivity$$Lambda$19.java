/*
 * Updates the online-user count display from an OnLineUserCount unless the activity is finishing.
 * It also records, per contest uid, the largest count seen so far in the static winAmounts map.
 * The counter and life icon show only when the count is positive and a contest exists that has
 * started or has contestChanged set. Otherwise both are hidden and the life tip is hidden at once.
 */
package com.obvirix.activities;

import android.view.View;

import com.obvirix.models.OnLineUserCount;
import com.obvirix.util.functions.AndroidUtils;

final class GameActivity$$Lambda$19 implements Runnable {
    private final GameActivity activity;
    private final OnLineUserCount userCount;

    GameActivity$$Lambda$19(GameActivity gameActivity, OnLineUserCount onLineUserCount) {
        this.activity = gameActivity;
        this.userCount = onLineUserCount;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        OnLineUserCount onLineUserCount = this.userCount;
        if (!gameActivity.isFinishing()) {
            if (gameActivity.contest != null) {
                Integer num = GameActivity.winAmounts.get(gameActivity.contest.uid);
                if (num == null) {
                    num = Integer.valueOf(0);
                }
                // Keeps the maximum: a stored 120 and a new 95 leave 120, and a missing entry
                // counts as 0.
                GameActivity.winAmounts.put(gameActivity.contest.uid, Integer.valueOf(Math.max(num.intValue(), onLineUserCount.count)));
            }
            // Hiding path: any pending hideLifeTipRunnable is removed from the handler and then
            // run directly, so the tip hides now rather than later.
            if (onLineUserCount.count <= 0 || gameActivity.contest == null || !(gameActivity.contest.isStarted() || gameActivity.contestChanged)) {
                gameActivity.lifeImage.setVisibility(View.GONE);
                gameActivity.mLiveCountLayout.setVisibility(View.GONE);
                gameActivity.handler.removeCallbacks(gameActivity.hideLifeTipRunnable);
                gameActivity.hideLifeTipRunnable.run();
                return;
            }
            gameActivity.mLiveCountLayout.setVisibility(View.VISIBLE);
            gameActivity.lifeImage.setVisibility(View.VISIBLE);
            gameActivity.mLiveCountTextView.setText(AndroidUtils.formatCount(onLineUserCount.count));
        }
    }
}
