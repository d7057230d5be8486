/*
 * Runnable that moves the video next to the first child of the question container, shows the video
 * dialog and hides the given question view's mExtraLifeLayout.
 */
package com.obvirix.activities;

import android.view.View;

import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$39 implements Runnable {
    private final GameActivity activity;
    private final QuestionView questionView;

    GameActivity$$Lambda$39(GameActivity gameActivity, QuestionView questionView) {
        this.activity = gameActivity;
        this.questionView = questionView;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        QuestionView questionView = this.questionView;
        // A first child of another type throws ClassCastException at this cast, while an empty
        // container passes null on to positionVideoForQuestion.
        gameActivity.positionVideoForQuestion((QuestionView) gameActivity.mQuestionLayoutContainer.getChildAt(0));
        gameActivity.setVideoDialogVisible(true);
        questionView.mExtraLifeLayout.setVisibility(View.GONE);
    }
}
