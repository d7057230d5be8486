/*
 * Runnable that shows the loading-next-question state with the next rank and the contest's total
 * question count. For example, a current rank of 4 in a 12-question contest shows rank 5 of 12.
 */
package com.obvirix.activities;

import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$42 implements Runnable {
    private final GameActivity activity;
    private final QuestionView questionView;

    GameActivity$$Lambda$42(GameActivity gameActivity, QuestionView questionView) {
        this.activity = gameActivity;
        this.questionView = questionView;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        QuestionView questionView = this.questionView;
        // Skipped when there is no current question or the activity is finishing.
        if (gameActivity.currentQuestion != null && !gameActivity.isFinishing()) {
            questionView.showLoadingNextQuestion(gameActivity.currentQuestion.question_rank + 1, gameActivity.contest.total_questions);
        }
    }
}
