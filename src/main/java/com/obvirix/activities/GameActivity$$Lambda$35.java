/*
 * Runnable that shows the verifying-answer state on a question view while stats for the question
 * cannot yet be fetched. It skips this when the activity is finishing, when there is no contest,
 * or when the contest has is_live_host set.
 */
package com.obvirix.activities;

import com.obvirix.models.Question;
import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$35 implements Runnable {
    private final GameActivity activity;
    private final Question question;
    private final QuestionView questionView;

    GameActivity$$Lambda$35(GameActivity gameActivity, Question question, QuestionView questionView) {
        this.activity = gameActivity;
        this.question = question;
        this.questionView = questionView;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        Question question = this.question;
        QuestionView questionView = this.questionView;
        // The contest is null-checked before is_live_host is read, so the order of these tests
        // matters.
        if (!gameActivity.isFinishing() && !question.canGetStats() && gameActivity.contest != null && !gameActivity.contest.is_live_host) {
            questionView.showVerifyingAnswer();
        }
    }
}
