package com.obvirix.models.leaderboard;

/**
 * A section title row in a leaderboard list.
 */
public class LeaderboardHeaderItem extends BaseLeaderboardItem {
    private final String title;

    public LeaderboardHeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
