/*
 * Draws a row of step views and fills them up to a chosen step, animating only the newest reached
 * one. Children are built by rebuildSteps, from onFinishInflate and again from setStepCount.
 * setCurrentStep then zeroes every bar and indicator, fills earlier steps at once and posts a
 * delayed chain for the last reached step. That chain runs a bar animator, then a second bar
 * animator, then an indicator pop whose shape depends on whether the final step was reached. The
 * fields stepViews, pendingRunnable, progressAnimator, endAnimator and animating are shared with
 * cancelAnimations, so each new call can stop the previous chain before drawing.
 */
package com.obvirix.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.showtimeapp.R;

public class LocoStepper extends LinearLayout {

    /**
     * Kept for the LayoutInflater in rebuildSteps, which runs after construction.
     */
    private Context context;
    /**
     * Default number of steps; it sets the weight sum in onFinishInflate, and reachedEnd is true
     * only when the capped step equals it.
     */
    private int stepCount = 4;
    /**
     * -1 means no step has been drawn; setCurrentStep returns early for the value already held, so
     * putting -1 back forces the next call to draw.
     */
    private int currentStep = -1;
    /**
     * Holds the last reached step's views in the order bar, step bar, indicator so
     * cancelAnimations can stop their view animations; the indicator slot may hold null.
     */
    private View[] stepViews = new View[3];
    /**
     * Created with the looper of the constructing thread, so the delayed runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Only the most recently posted runnable is kept, so only that one can be removed by
     * cancelAnimations.
     */
    private Runnable pendingRunnable;
    /**
     * progressAnimator fills the last reached step's bar; endAnimator is created in its end
     * callback and fills the step bar.
     */
    ValueAnimator progressAnimator, endAnimator;
    /**
     * True while a chain runs; the runnable won't start a second chain, and update listeners write
     * 0 instead of the animated value once it is cleared.
     */
    boolean animating;

    public LocoStepper(Context context) {
        super(context);
        this.context = context;
    }

    public LocoStepper(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public LocoStepper(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
    }

    public LocoStepper(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // These params replace any from XML, so the stepper wraps its content and centres in its
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // The weight sum comes from stepCount only here; setStepCount does not change it.
        setWeightSum(stepCount);
        setPadding(0, 10, 0, 10);
        // Before this runs there are no children, so setCurrentStep caps any step at 0 and draws
        // nothing.
        rebuildSteps();
    }

    /**
     * Builds the children in order: the first from each_step, the last from end_step, the rest
     * from each_step, all bars at 0. With stepCount 4 that is each_step, each_step, each_step,
     * end_step; with stepCount 1 or less only the first child is added.
     */
    private void rebuildSteps() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View firstStep = inflater.inflate(R.layout.each_step, this, false);
        // setCurrentStep checks this bar's visibility, so hiding it on the first child makes step
        // 1 fill at once instead of animating.
        firstStep.findViewById(R.id.progress).setVisibility(View.GONE);
        ProgressBar firstProgress = firstStep.findViewById(R.id.step_progress);
        firstProgress.setProgress(0);
        addView(firstStep);
        for (int i = 1; i < stepCount; i++) {
            // For stepCount 4, i runs 1 to 3 and only i 3 uses end_step.
            boolean isLast = (i == stepCount - 1);
            View step = inflater.inflate(isLast ? R.layout.end_step : R.layout.each_step, this, false);
            ProgressBar progress = step.findViewById(R.id.progress);
            progress.setProgress(0);
            ProgressBar stepProgress = step.findViewById(R.id.step_progress);
            stepProgress.setProgress(0);
            addView(step);
        }
    }

    /**
     * currentStep is cleared, so after a rebuild the next call draws the new views.
     */
    public final void setStepCount(int newCount) {
        // The same count returns without rebuilding, keeping the current drawing.
        if (stepCount == newCount) return;
        stepCount = newCount;
        rebuildSteps();
        currentStep = -1;
    }

    /**
     * The bars are zeroed here. Indicators are scaled to 0 and their rotation is cleared.
     */
    private void resetProgress() {
        for (int i = 0; i < getChildCount(); i++) {
            View stepView = getChildAt(i);
            ProgressBar progressBar = stepView.findViewById(R.id.progress);
            ProgressBar stepProgress = stepView.findViewById(R.id.step_progress);
            ImageView indicator = stepView.findViewById(R.id.step_complete_indication);
            // The null checks let the loop run over every child even when one of these ids is not
            // found.
            if (progressBar != null)
                progressBar.setProgress(0);
            if (stepProgress != null)
                stepProgress.setProgress(0);
            if (indicator != null) {
                // Scale 0 hides the indicator without changing its visibility; the drawing paths
                // scale it back up.
                indicator.setScaleX(0f);
                indicator.setScaleY(0f);
                indicator.setRotation(0f);
            }
        }
    }

    /**
     * Redraws for the given step: earlier steps appear complete at once, and the last reached
     * step, index step - 1, either fills at once or animates. Example with 4 children and step 3:
     * children 0 and 1 are set full, child 2 is animated, child 3 stays at 0.
     */
    public final void setCurrentStep(int step) {
        Log.d("StreakData", "old : " + currentStep + " New : " + step);
        // Comparing with the capped step makes repeats a no-op: with 4 children, currentStep 4 and
        // step 6, min gives 4 and nothing restarts. A negative step is not capped and just clears
        // everything.
        if (currentStep == Math.min(step, getChildCount())) return;
        // Cleared before cancelling so any update callback still firing writes 0 rather than its
        // animated value.
        animating = false;
        // Cancelling before the reset keeps a running animator from overwriting the zeroed bars.
        cancelAnimations();
        resetProgress();
        currentStep = step;
        // The step is capped at the child count, so step 6 with 4 children becomes 4. reachedEnd
        // compares the capped step with stepCount.
        if (currentStep > getChildCount()) {
            currentStep = getChildCount();
        }
        for (int i = 0; i < currentStep; i++) {
            final View stepView = getChildAt(i);
            final ProgressBar progressBar = stepView.findViewById(R.id.progress);
            final ProgressBar stepProgress = stepView.findViewById(R.id.step_progress);
            final ImageView indicator = stepView.findViewById(R.id.step_complete_indication);

            if (i < currentStep - 1) {
                // Earlier steps are shown as complete
                progressBar.setProgress(100);
                stepProgress.setProgress(100);
                if (indicator != null) {
                    indicator.setVisibility(VISIBLE);
                    indicator.setScaleX(1f);
                    indicator.setScaleY(1f);
                }
            } else {
                // With stepCount 4, step 4 gives true and the end-style pop; step 3 gives false.
                final boolean reachedEnd = (currentStep == stepCount);
                // Last reached step: keep its views so running animations can be cancelled
                stepViews[0] = progressBar;
                stepViews[1] = stepProgress;
                stepViews[2] = indicator;

                // rebuildSteps hides this bar on the first child, so step 1 is shown complete with
                // no animation; a child whose bar is visible takes the animated path.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    stepProgress.setProgress(100);
                    if (indicator != null) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setScaleX(1f);
                        indicator.setScaleY(1f);
                    }
                } else {
                    // After 300 ms the bar fills 0 to 100 over 900 ms, then the step bar over 500
                    // ms, then the indicator pops: about 2.15 s in all for a middle step and 2.08
                    // s for the end step.
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Skips starting if a chain is already marked running.
                            if (animating) return;
                            animating = true;
                            progressAnimator = ValueAnimator.ofInt(0, 100);
                            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            progressAnimator.setDuration(900);
                            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (animating) {
                                        progressBar.setProgress((int) animation.getAnimatedValue());
                                    } else {
                                        progressBar.setProgress(0);
                                    }
                                }
                            });
                            progressAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Both bars begin at 0 so an earlier partial fill does not
                                    // show under the new one.
                                    progressBar.setProgress(0);
                                    stepProgress.setProgress(0);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // A new endAnimator is made on every end of progressAnimator,
                                    // including the end reported when it is cancelled.
                                    endAnimator = ValueAnimator.ofInt(0, 100);
                                    endAnimator.setInterpolator(new LinearInterpolator());
                                    endAnimator.setDuration(500);
                                    endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (animating) {
                                                stepProgress.setProgress((int) animation.getAnimatedValue());
                                            } else {
                                                stepProgress.setProgress(0);
                                            }
                                            // Animate the indicator once the bar is full
                                            if ((int) animation.getAnimatedValue() > 99) {
                                                if (indicator != null && animating) {
                                                    // Final step: grow to twice full size in 180 ms,
                                                    // shrink back in 200 ms, and only then clear
                                                    // animating.
                                                    if (reachedEnd) {
                                                        indicator.animate()
                                                                .scaleX(2f)
                                                                .scaleY(2f)
                                                                .setDuration(180)
                                                                .withEndAction(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        indicator.animate()
                                                                                .scaleX(1f)
                                                                                .scaleY(1f)
                                                                                .setDuration(200)
                                                                                .withEndAction(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        animating = false;
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                    } else {
                                                        // Other steps: grow from 0 to full size in 180 ms,
                                                        // tilt to -30 degrees in 120 ms, return to 0 in 150
                                                        // ms, then clear the flag.
                                                        indicator.animate()
                                                                .scaleX(1f)
                                                                .scaleY(1f)
                                                                .setDuration(180)
                                                                .withEndAction(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Now animate rotation -30 degrees
                                                                        indicator.animate()
                                                                                .rotation(-30f)
                                                                                .setDuration(120)
                                                                                .withEndAction(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Settle back to 0 degrees
                                                                                        indicator.animate()
                                                                                                .rotation(0f)
                                                                                                .setDuration(150)
                                                                                                .withEndAction(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        // Animation finished
                                                                                                        animating = false;
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                    }
                                                }
                                            }


                                        }
                                    });
                                    endAnimator.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            progressAnimator.start();
                        }
                    };
                    // If a new step arrives within the delay, removeCallbacks in cancelAnimations
                    // drops this runnable before it starts.
                    handler.postDelayed(pendingRunnable, 300); // callback after delay, not blocking the UI

                }
            }
        }
    }

    /**
     * Stops every part of the current chain: view animations on the saved views, the pending
     * delayed start and both animators. Cancelling a ViewPropertyAnimator skips its withEndAction,
     * so the pop's end actions don't run.
     */
    private void cancelAnimations() {
        for (View v : stepViews) {
            if (v != null) {
                v.clearAnimation();
                v.animate().cancel();
            }
        }
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressAnimator != null) {
            // Android's cancel reports onAnimationEnd to listeners of a running animator, which
            // here starts a fresh endAnimator; cancelling endAnimator after this catches that one
            // too.
            progressAnimator.cancel();
        }
        if(endAnimator!= null){
            endAnimator.cancel();
        }
    }

}
