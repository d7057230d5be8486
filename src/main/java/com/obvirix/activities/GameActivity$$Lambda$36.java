/*
 * Runs after a question has closed. It shows the question view's watch layout, cancels its
 * animation, and stops and clears questionTimer. It schedules a reconnect after
 * Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS when lastAnsweredRank is below this question's
 * rank and the contest is neither at LAST_QUESTION nor OVER.
 */
package com.obvirix.activities;

import com.obvirix.models.Contest;
import com.obvirix.models.Question;
import com.obvirix.util.LogWrapper;
import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$36 implements Runnable {
    private final GameActivity activity;
    private final QuestionView questionView;
    private final Question question;

    GameActivity$$Lambda$36(GameActivity gameActivity, QuestionView questionView, Question question) {
        this.activity = gameActivity;
        this.questionView = questionView;
        this.question = question;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        QuestionView questionView = this.questionView;
        Question question = this.question;
        GameActivity.showWatchLayout(questionView);
        questionView.mWatchLayout.clearAnimation();
        if (gameActivity.questionTimer != null) {
            gameActivity.questionTimer.unsubscribe();
        }
        // Reset so the field no longer holds the stopped timer, even when it was already null.
        gameActivity.questionTimer = null;
        // For example, lastAnsweredRank 3 and question_rank 5 schedule a reconnect, while equal
        // ranks of 5 and 5 skip it.
        if (gameActivity.contest != null && gameActivity.lastAnsweredRank < question.question_rank && gameActivity.contest.status != Contest.LAST_QUESTION && gameActivity.contest.status != Contest.OVER) {
            LogWrapper.logDebug("REC", "checkForQuestion");
            gameActivity.scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
        }
    }
}
