/*
 * Common parent for leaderboard rows, holding an added flag that starts as false.
 */
package com.obvirix.models.leaderboard;

public class BaseLeaderboardItem {

    private boolean isAdded = false;

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }
}
