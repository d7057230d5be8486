package com.obvirix.activities;

import com.obvirix.views.QuestionView;
import com.showtimeapp.R;

final class GameActivity$$Lambda$30 implements Runnable {
    private final GameActivity activity;
    private final QuestionView questionView;

    GameActivity$$Lambda$30(GameActivity gameActivity, QuestionView questionView) {
        this.activity = gameActivity;
        this.questionView = questionView;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        QuestionView questionView = this.questionView;
        if (!gameActivity.isFinishing()) {
            // The tick sound is started this far in: 10000 ms minus the remaining time. With 4000 ms
            // left it starts 6000 ms in; with 25000 ms left it starts at 0.
            int timeRemainingMills = 10000 - ((int) questionView.question.getTimeRemainingMills());
            gameActivity.playSound(R.raw.ten_sec_tick_tick, timeRemainingMills > 0 ? timeRemainingMills : 0);
        }
    }
}
