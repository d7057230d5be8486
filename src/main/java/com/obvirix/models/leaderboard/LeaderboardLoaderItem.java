/*
 * A leaderboard row type that has no fields of its own beyond the inherited added flag.
 */
package com.obvirix.models.leaderboard;

public class LeaderboardLoaderItem extends BaseLeaderboardItem {

    public LeaderboardLoaderItem() {

    }
}
