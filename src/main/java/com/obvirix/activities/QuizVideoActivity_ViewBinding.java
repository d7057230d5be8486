/*
 * Binds a QuizVideoActivity's view fields from a source root and sends clicks on the skip button
 * to onSkipClick; unbind reverses this once. Each lookup is required and fails with the field
 * named in its description string if the id is absent. Typed lookups cast to the stated class, and
 * the rest are stored as plain View. Skip is the only view given a listener, so it is the only
 * view this object keeps a reference to.
 */
package com.obvirix.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.CustomVideoView;
import com.showtimeapp.R;

public class QuizVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private QuizVideoActivity target;

  /**
   * Kept separately so unbind can remove the skip listener after target.skip has been nulled.
   */
  private View skipButtonView;

  public QuizVideoActivity_ViewBinding(QuizVideoActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainLayout'", FrameLayout.class);
    target.mQuestionLayoutContainer = Utils.findRequiredViewAsType(source, R.id.question_layout_container, "field 'mQuestionLayoutContainer'", FrameLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.game_background, "field 'background'", FrameLayout.class);
    // Looked up once as a plain View for the listener, then cast to ImageButton for the field.
    View view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onSkipClick'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", ImageButton.class);
    skipButtonView = view;
    // Debouncing drops repeat clicks until the main thread moves on, so a double tap calls
    // onSkipClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.mWrongAvatar = Utils.findRequiredViewAsType(source, R.id.wrong_avatar, "field 'mWrongAvatar'", ImageView.class);
    // These containers and dialogs are bound without a cast, so the layout may use any view type
    // for their ids.
    target.mRuleLayout = Utils.findRequiredView(source, R.id.rules_layout, "field 'mRuleLayout'");
    target.mEliminatedLayout = Utils.findRequiredView(source, R.id.eliminated_dialog, "field 'mEliminatedLayout'");
    target.mLateDialog = Utils.findRequiredView(source, R.id.late_dialog, "field 'mLateDialog'");
    target.mWinnerCardLayout = Utils.findRequiredView(source, R.id.winner_layout, "field 'mWinnerCardLayout'");
    target.mWinnerListLayout = Utils.findRequiredView(source, R.id.winner_list_layout, "field 'mWinnerListLayout'");
    target.mWinnerRecyclerView = Utils.findRequiredViewAsType(source, R.id.winner_recycler_view, "field 'mWinnerRecyclerView'", RecyclerView.class);
    target.mExtraLifeUsedView = Utils.findRequiredView(source, R.id.extra_life_used_layout, "field 'mExtraLifeUsedView'");
    target.mLiveCountLayout = Utils.findRequiredView(source, R.id.live_count_layout, "field 'mLiveCountLayout'");
    target.mSwitchToAudioMode = Utils.findRequiredView(source, R.id.switch_to_audio, "field 'mSwitchToAudioMode'");
    target.mSlowNetwork = Utils.findRequiredView(source, R.id.slow_network, "field 'mSlowNetwork'");
    target.mLiveCountTextView = Utils.findRequiredViewAsType(source, R.id.live_count, "field 'mLiveCountTextView'", TextView.class);
    target.mLifeCountLayout = Utils.findRequiredView(source, R.id.life_count_layout, "field 'mLifeCountLayout'");
    target.mLifeCountImageView = Utils.findRequiredViewAsType(source, R.id.life_count_image, "field 'mLifeCountImageView'", ImageView.class);
    target.mVideoDialog = Utils.findRequiredView(source, R.id.video_dialog, "field 'mVideoDialog'");
    // The view at video_view_layout must be a CustomVideoView or the cast fails during binding.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_layout, "field 'mVideoView'", CustomVideoView.class);
    target.mVideoViewLoader = Utils.findRequiredView(source, R.id.loader_video, "field 'mVideoViewLoader'");
    target.mWinnerCount = Utils.findRequiredViewAsType(source, R.id.winner_count, "field 'mWinnerCount'", TextView.class);
    target.mModeSwitch = Utils.findRequiredView(source, R.id.mode_change, "field 'mModeSwitch'");
    target.mModeType = Utils.findRequiredViewAsType(source, R.id.mode_type, "field 'mModeType'", ImageView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mMode'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target before anything else makes a repeat call throw
    // IllegalStateException rather than act on released views.
    QuizVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMainLayout = null;
    target.mQuestionLayoutContainer = null;
    target.background = null;
    target.skip = null;
    target.mWrongAvatar = null;
    target.mRuleLayout = null;
    target.mEliminatedLayout = null;
    target.mLateDialog = null;
    target.mWinnerCardLayout = null;
    target.mWinnerListLayout = null;
    target.mWinnerRecyclerView = null;
    target.mExtraLifeUsedView = null;
    target.mLiveCountLayout = null;
    target.mSwitchToAudioMode = null;
    target.mSlowNetwork = null;
    target.mLiveCountTextView = null;
    target.mLifeCountLayout = null;
    target.mLifeCountImageView = null;
    target.mVideoDialog = null;
    target.mVideoView = null;
    target.mVideoViewLoader = null;
    target.mWinnerCount = null;
    target.mModeSwitch = null;
    target.mModeType = null;
    target.mMode = null;

    // The listener holds target, so removing it stops the skip view from keeping the activity
    // alive after unbind.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
