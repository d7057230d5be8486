/*
 * Receives quiz events through greenrobot EventBus @Subscribe methods, logs each one, and hands it
 * on. Unless the activity is finishing, each event is posted to the UI thread, where a private
 * handler calls the matching display method. Those display methods and showError have empty bodies
 * here, so only the ones a subclass overrides have any effect.
 */
package com.obvirix.activities;

import android.util.Log;

import com.google.gson.Gson;
import com.obvirix.models.Contest;
import com.obvirix.models.ErrorMessage;
import com.obvirix.models.Question;
import com.obvirix.models.RevivalResponse;
import com.obvirix.models.Winners;
import com.obvirix.network.ContestStatus;
import com.obvirix.ui.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

public abstract class QuizSubscriptionActivity extends BaseActivity {
  public static String TAG = "QuizSubscriptionActivity";
  /**
   * One Gson shared by every handler, used only to log events as JSON.
   */
  Gson gson = new Gson();

  @Subscribe
  public void onQuestion(Question question) {
    Log.d(TAG, gson.toJson(question));
    // isFinishing is checked on the thread that delivers the event; the activity can start
    // finishing before the posted Runnable runs, so display methods may still be called then.
    if (!this.isFinishing())
      runOnUiThread(() -> handleQuestion(question));
  }

  private void handleQuestion(Question question) {
    displayQuestion(question);
  }

  @Subscribe
  public void onQuestionStatus(ContestStatus status) {
    Log.d(TAG, gson.toJson(status));
    if (!this.isFinishing())
      runOnUiThread(() -> handleContestStatus(status));
  }

  private void handleContestStatus(ContestStatus status) {
    displayContestStatus(status);
  }

  @Subscribe
  public void onWinner(Winners winner) {
    Log.d(TAG, gson.toJson(winner));
    if (!this.isFinishing())
      runOnUiThread(() -> handleWinners(winner));
  }

  private void handleWinners(Winners winner) {
    displayWinners(winner);
  }

  @Subscribe
  public void onRevivalStatus(RevivalResponse response) {
    Log.d(TAG, gson.toJson(response));
    if (!this.isFinishing())
      runOnUiThread(() -> handleRevivalResponse(response));
  }

  private void handleRevivalResponse(RevivalResponse response) {
    displayRevivalStatus(response);
  }

  @Subscribe
  public void onContest(Contest contest) {
    Log.d(TAG, gson.toJson(contest));
    // The flag is set on the delivering thread before the UI-thread hop, so displayContest always
    // sees fromSocket as true for contests received here.
    contest.fromSocket = true;
    if (!this.isFinishing())
      runOnUiThread(() -> handleContest(contest));
  }

  private void handleContest(Contest contest) {
    displayContest(contest);
  }

  @Subscribe
  public void onAnswerError(ErrorMessage message) {
    // Only the message text is logged, not the whole object as JSON.
    Log.d(TAG, message.message);
    if (!this.isFinishing())
      runOnUiThread(() -> handleAnswerError(message));
  }

  private void handleAnswerError(ErrorMessage message) {
    showError(message.message);
  }

  public void displayQuestion(Question question) {

  }

  public void displayWinners(Winners winners) {

  }

  public void displayRevivalStatus(RevivalResponse response) {

  }

  public void displayContest(Contest contest) {

  }

  public void displayContestStatus(ContestStatus status) {

  }

  public void showError(String message) {

  }
}
