/*
 * Per-tick handler for a question's timer. While the activity is alive, it passes the question and
 * its view to handleQuestionStats and posts a UI update with the remaining time. It posts a second
 * UI task once the question has timed out while the view is not yet ready. When the activity is
 * finishing, it unsubscribes questionTimer instead.
 */
package com.obvirix.activities;

import com.obvirix.models.Question;
import com.obvirix.views.QuestionView;

import rx.functions.Action1;

final class GameActivity$$Lambda$31 implements Action1 {
    private final GameActivity activity;
    private final Question question;
    private final QuestionView questionView;

    GameActivity$$Lambda$31(GameActivity gameActivity, Question question, QuestionView questionView) {
        this.activity = gameActivity;
        this.question = question;
        this.questionView = questionView;
    }

    @Override
    public final void call(Object obj) {
        GameActivity gameActivity = this.activity;
        Question question = this.question;
        QuestionView questionView = this.questionView;
        if (!gameActivity.isFinishing()) {
            gameActivity.handleQuestionStats(question, questionView);
            // The remaining time is read now, so the posted runnable uses this tick's value even
            // if it runs later.
            double timeRemaining = question.getTimeRemaining();
            gameActivity.runOnUiThread(new GameActivity$$Lambda$63(gameActivity, questionView, timeRemaining));
            if (question.isTimeOut() && !questionView.isReady) {
                gameActivity.runOnUiThread(new GameActivity$$Lambda$64(gameActivity, questionView));
                return;
            }
            return;
        }
        // Ticks stop once the activity is finishing, but the questionTimer field keeps its
        // reference.
        if (gameActivity.questionTimer != null) {
            gameActivity.questionTimer.unsubscribe();
        }
    }
}
