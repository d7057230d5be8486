/*
 * A tappable answer row for a question, holding the option text, a hidden count and a progress
 * bar. After inflation binds the child views, callers set listeners and data; a tap either marks
 * the row selected or forwards to the click listener, depending on the selectable flag read at tap
 * time. showResult later reveals the count and animates the bar, choosing styles from correctness
 * and the selected flag, and stores the target percent that setFromAnswerView copies into another
 * row.
 */
package com.obvirix.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.models.QuestionOption;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;

public class AnswerView extends RelativeLayout {
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.answer) LocoTextView mAnswer;
  @BindView(R.id.count) TextView mCountView;
  boolean selectable;
  /**
   * Reset by setAnswerData and set by markSelected; showResult uses it to tell the chosen wrong
   * answer from the others.
   */
  boolean selected = false;
  View.OnClickListener clickListener;
  View.OnClickListener selectListener;
  public QuestionOption option;
  /**
   * Set only by showResult and read by setFromAnswerView, so copying from a row whose result was
   * never shown gives 0.
   */
  public int progressTarget;

  public AnswerView(Context context) {
    super(context);
  }

  public AnswerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressLint("MissingSuperCall") @Override protected void onFinishInflate() {
    // Binding must happen first, since every method here uses the bound views.
    ButterKnife.bind(this);
    mCountView.setVisibility(GONE);
    // Makes the answer text a live region so accessibility services announce its changes.
    ViewCompat.setAccessibilityLiveRegion(mAnswer, 2);
  }

  public void hideCount() {
    mCountView.setVisibility(View.GONE);
  }

  public void setClickListeners(View.OnClickListener select, boolean selectable,
      View.OnClickListener click) {
    this.selectable = selectable;
    clickListener = click;
    selectListener = select;
  }

  public void setAnswerData(QuestionOption option) {
    this.option = option;
    mAnswer.setText(option.text);
    mProgressBar.setProgress(0);
    // A max of 100 lets the percent passed to showResult map straight onto the bar.
    mProgressBar.setMax(100);
    mProgressBar.setVisibility(GONE);
    mProgressBar.setSecondaryProgress(0);
    selected = false;
    this.setOnClickListener((view) -> onAnswerClicked(view));
  }

  private void onAnswerClicked(View v) {
    if (selectable) {
      markSelected();
    } else {
      if (clickListener != null) {
        clickListener.onClick(v);
      }
    }
  }

  public void markSelected() {
    setBackground(getResources().getDrawable(R.drawable.answer_selected));
    mAnswer.setTextColor(getResources().getColor(R.color.white));
    mCountView.setTextColor(getResources().getColor(R.color.white));
    selected = true;
    if (selectListener != null) {
      // Passes this row, so one select listener can serve several rows.
      selectListener.onClick(AnswerView.this);
    }
  }

  public void setDisable(boolean disble) {
    // Posting defers the style change to the view's message queue, so it runs on the UI thread
    // after pending work.
    post(() -> applyDisbaledState(disble));
  }

  private void applyDisbaledState(boolean disble) {
    if (disble) {
      setBackground(getResources().getDrawable(R.drawable.answer_disabled));
      mAnswer.setTextColor(getResources().getColor(R.color.answer_disabled_text));
    } else {
      mAnswer.setTextColor(getResources().getColor(R.color.white));
      setBackground(getResources().getDrawable(R.drawable.answer_selected));
    }
  }

  public void showCountAndProgress() {
    setBackground(getResources().getDrawable(R.drawable.answer_selected));
    mAnswer.setTextColor(getResources().getColor(R.color.white));
    mCountView.setTextColor(getResources().getColor(R.color.white));
    mCountView.setVisibility(VISIBLE);
    mProgressBar.setVisibility(VISIBLE);
  }

  public void showResult(boolean correctAnswer, int count, int percent) {
    ObjectAnimator animator;
    showCountAndProgress();
    // The count is shown with comma grouping, for example 1234 as 1,234.
    mCountView.setText(AndroidUtils.formatWithGrouping(count));
    this.progressTarget = percent;
    mAnswer.setTextColor(getResources().getColor(R.color.white));
    // Correct with votes: progress fills to percent. Correct with no votes: the red drawable's
    // secondary layer fills the whole bar. Wrong and selected: red progress to percent. Any other
    // row: greyed, with the secondary layer rising to percent.
    if (correctAnswer && count > 0) {
      setBackground(getResources().getDrawable(R.drawable.answer_correct));
      mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
      animator = ObjectAnimator.ofInt(mProgressBar, "progress", 0, percent);
    } else if (correctAnswer && count == 0) {
      this.setBackground(getResources().getDrawable(R.drawable.answer_correct));
      mProgressBar.setProgressDrawable(
          getResources().getDrawable(R.drawable.progress_bar_states_red));
      animator = ObjectAnimator.ofInt(mProgressBar, "secondaryProgress", 0, 100);
    } else {
      if (selected) {
        setBackground(getResources().getDrawable(R.drawable.answer_wrong));
        mProgressBar.setProgressDrawable(
            getResources().getDrawable(R.drawable.progress_bar_states_red));
        animator = ObjectAnimator.ofInt(mProgressBar, "progress", 0, percent);
      } else {
        setBackground(getResources().getDrawable(R.drawable.answer_disabled));
        mAnswer.setTextColor(getResources().getColor(R.color.answer_disabled_text));
        animator = ObjectAnimator.ofInt(mProgressBar, "secondaryProgress", 0, percent);
      }
    }
    animator.setDuration(600);
    animator.start();
  }

  public void setFromAnswerView(AnswerView answerView) {
      // Copies the other row's count, text and stored percent without animation and always uses
      // the wrong-answer style.
      showCountAndProgress();
      setBackground(getResources().getDrawable(R.drawable.answer_wrong));
      mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states_red));
      mProgressBar.setProgress(answerView.progressTarget);
      this.mCountView.setText(answerView.mCountView.getText());
      this.mAnswer.setText(answerView.mAnswer.getText());
  }
}
