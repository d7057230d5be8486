package com.obvirix.network;

import com.obvirix.models.Contest;

/**
 * The user's standing in the running contest, part of ContestStatus.
 */
public class UserContestStatus {
    public int status;
    public String user_answer;
    public boolean is_correct;
    public boolean is_extra_life_used;
    public double won;
    public long current_coins;

    /**
     * Still in the game: not yet out and not just watching.
     */
    public boolean isPlaying() {
        return status == Contest.USER_CONTEST_STATUS_PARTICIPATE || status == Contest.USER_CONTEST_STATUS_IN_PROGRESS;
    }

    /**
     * The status as a word for analytics.
     */
    public String getStatusString() {
        if (status == Contest.USER_CONTEST_STATUS_PARTICIPATE) return "participate";
        if (status == Contest.USER_CONTEST_STATUS_IN_PROGRESS) return "in_progress";
        if (status == Contest.USER_CONTEST_STATUS_VIEWER) return "viewer";
        if (status == Contest.USER_CONTEST_STATUS_LOST) return "lost";
        if (status == Contest.USER_CONTEST_STATUS_WINNER) return "winner";
        return "unknown";
    }
}
