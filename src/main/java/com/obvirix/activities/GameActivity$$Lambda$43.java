/*
 * Status-timer handler bound to a ContestStatus and a rank. When the status allows checking for
 * the next question, it stops and clears statusTimer. It then schedules a reconnect after
 * Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS if the contest is known, currentRank is not above
 * rank, and the contest is neither at LAST_QUESTION nor OVER.
 */
package com.obvirix.activities;

import com.obvirix.models.Contest;
import com.obvirix.network.ContestStatus;

import rx.functions.Action1;

final class GameActivity$$Lambda$43 implements Action1 {
    private final GameActivity activity;
    private final ContestStatus contestStatus;
    private final int rank;

    GameActivity$$Lambda$43(GameActivity gameActivity, ContestStatus contestStatus, int rank) {
        this.activity = gameActivity;
        this.contestStatus = contestStatus;
        this.rank = rank;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        ContestStatus contestStatus = this.contestStatus;
        int rank = this.rank;
        // When this check fails, nothing changes and statusTimer is left subscribed.
        if (contestStatus.canCheckForNextQuestion()) {
            if (gameActivity.statusTimer != null) {
                gameActivity.statusTimer.unsubscribe();
            }
            gameActivity.statusTimer = null;
            // For example, currentRank 6 with rank 6 schedules a reconnect, while currentRank 7
            // with rank 6 does not.
            if (gameActivity.contest != null && gameActivity.currentRank <= rank && gameActivity.contest.status != Contest.LAST_QUESTION && gameActivity.contest.status != Contest.OVER) {
                gameActivity.scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
            }
        }
    }
}
