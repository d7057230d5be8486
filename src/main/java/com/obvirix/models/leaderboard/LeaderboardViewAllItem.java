/*
 * A leaderboard row that runs a supplied action when run is called. It does nothing if that action
 * is null.
 */
package com.obvirix.models.leaderboard;

public class LeaderboardViewAllItem extends BaseLeaderboardItem {
    private Runnable ctaRunnable;

    public LeaderboardViewAllItem(Runnable ctaRunnable) {
        this.ctaRunnable = ctaRunnable;
    }

    public void run() {
        if (ctaRunnable != null) {
            ctaRunnable.run();
        }
    }
}
