/*
 * Runnable that makes the video dialog visible again and hides the given question view's
 * mWrongLayout, with no finishing check.
 */
package com.obvirix.activities;

import android.view.View;

import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$38 implements Runnable {
    private final GameActivity activity;
    private final QuestionView questionView;

    GameActivity$$Lambda$38(GameActivity gameActivity, QuestionView questionView) {
        this.activity = gameActivity;
        this.questionView = questionView;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        QuestionView questionView = this.questionView;
        gameActivity.setVideoDialogVisible(true);
        questionView.mWrongLayout.setVisibility(View.GONE);
    }
}
