/*
 * Switches the video between a docked dialog and a full-screen view. It acts only when minimize is
 * true, or when there is no current question or it has timed out. Minimizing places the video
 * beside the first QuestionView in the question container, or at fixed dp margins, and hides the
 * slow-network and mode-switch controls. Expanding sets full-size layout params and shows those
 * controls. It then cancels any running videoAnimator and starts a new one through animateReveal
 * from the dialog's centre.
 */
package com.obvirix.activities;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.views.QuestionView;

final class GameActivity$$Lambda$21 implements Runnable {
    private final GameActivity activity;
    private final boolean minimize;

    GameActivity$$Lambda$21(GameActivity gameActivity, boolean minimize) {
        this.activity = gameActivity;
        this.minimize = minimize;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        boolean minimize = this.minimize;
        // An expand request while the current question is still open and not timed out does
        // nothing here.
        if (minimize || gameActivity.currentQuestion == null || gameActivity.currentQuestion.isTimeOut()) {
            boolean hasQuestionView = true;
            // Minimized: dock the video next to the question, or in the end corner when there is none.
            if (minimize) {
                // Only a QuestionView as the first child counts; an empty container or a child of
                // another type falls back to the fixed margins.
                if (gameActivity.mQuestionLayoutContainer.getChildCount() == 0 || !(gameActivity.mQuestionLayoutContainer.getChildAt(0) instanceof QuestionView)) {
                    hasQuestionView = false;
                }
                if (hasQuestionView) {
                    gameActivity.positionVideoForQuestion((QuestionView) gameActivity.mQuestionLayoutContainer.getChildAt(0));
                } else {
                    gameActivity.positionVideoDialog(AndroidUtils.dpToPx(32.0f), AndroidUtils.dpToPx(24.0f), AndroidUtils.dpToPx(24.0f), AndroidUtils.dpToPx(32.0f), 8388613);
                }
                gameActivity.mSlowNetwork.setVisibility(View.GONE);
                gameActivity.mModeSwitch.setVisibility(View.GONE);
                // The minimized state is marked visible right away, with no animation.
                gameActivity.videoVisible = true;
                return;
            }
            // Otherwise expand the video to full screen and reveal it from its centre.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gameActivity.mVideoDialog.getLayoutParams();
            // The dialog is full size, centred, with no margins.
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            gameActivity.mModeSwitch.setVisibility(View.VISIBLE);
            gameActivity.mVideoView.a(false);
            gameActivity.mSlowNetwork.setVisibility(View.VISIBLE);
            gameActivity.mVideoDialog.setLayoutParams(layoutParams);
            gameActivity.setVideoDialogVisible(true);
            // The centre comes from the current bounds; setLayoutParams only requests a new
            // layout, so these are the bounds from the last layout pass.
            int left = (gameActivity.mVideoDialog.getLeft() + gameActivity.mVideoDialog.getRight()) / 2;
            int top = (gameActivity.mVideoDialog.getTop() + gameActivity.mVideoDialog.getBottom()) / 2;
            String str = "WWWWW";
            StringBuilder sb = new StringBuilder();
            sb.append(gameActivity.mVideoDialog.getWidth());
            sb.append(" ");
            sb.append(gameActivity.mVideoDialog.getHeight());
            Log.d(str, sb.toString());
            // Horizontal extent to the farther edge: with a layout width of 1080 and a centre x of
            // 300, max is 780.
            int max = Math.max(left, gameActivity.mMainLayout.getWidth() - left);
            // Vertical extent to the farther edge: with a layout height of 1920 and a centre y of
            // 1500, max2 is 1500.
            int max2 = Math.max(top, gameActivity.mMainLayout.getHeight() - top);
            gameActivity.mLiveCountLayout.setBackground(null);
            gameActivity.mModeSwitch.setBackground(null);
            // Any animation still running is cancelled first, so two reveals do not act on the
            // dialog at the same time.
            if (gameActivity.videoAnimator != null) {
                gameActivity.videoAnimator.cancel();
            }
            gameActivity.videoVisible = false;
            // The last argument is half of 82 dp in pixels; at a density of 3 that is 246 / 2 =
            // 123.
            gameActivity.videoAnimator = gameActivity.animateReveal(gameActivity.mVideoDialog, true, 300, new GameActivity$$Lambda$68(gameActivity), left, top, max, max2, AndroidUtils.dpToPx(82.0f) / 2);
        }
    }
}
