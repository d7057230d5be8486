/*
 * Ends the game: calls launchGame, clears the static gameRunning flag and, if a winner was shown,
 * calls onRegisterRequested. While the activity is not finishing, it posts a GameEndEvent carrying
 * answerMissed, winnerShown and answeredQuestions on the default EventBus, then calls finish().
 */
package com.obvirix.activities;

import com.obvirix.models.GameEndEvent;

import org.greenrobot.eventbus.EventBus;

final class GameActivity$$Lambda$16 implements Runnable {
    private final GameActivity activity;

    GameActivity$$Lambda$16(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        gameActivity.launchGame();
        GameActivity.gameRunning = false;
        if (gameActivity.winnerShown) {
            gameActivity.onRegisterRequested();
        }
        // Once finish() has run, isFinishing returns true, so running this again posts no second
        // GameEndEvent.
        if (!gameActivity.isFinishing()) {
            EventBus.getDefault().post(new GameEndEvent(gameActivity.answerMissed, gameActivity.winnerShown, gameActivity.answeredQuestions));
            gameActivity.finish();
        }
    }
}
