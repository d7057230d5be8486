package com.obvirix.models.leaderboard;

/**
 * One ranked row of a leaderboard response.
 */
public class LeaderboardItem {
}
