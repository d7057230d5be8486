/*
 * Wires GameActivity's fields and click handlers to views in a given view tree, and later undoes
 * that wiring. The constructor looks up each id under source and stores the view in the matching
 * field of target. For clickable ids it also attaches a debounced listener that calls a target
 * method, and keeps that view in one of this object's own fields. unbind() may run once: it nulls
 * the target fields, detaches every listener attached here and drops its own references, so the
 * views no longer reach the activity through these listeners.
 */
package com.obvirix.activities.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obvirix.CustomVideoView;
import com.obvirix.views.CoinView;
import com.obvirix.views.CustomCircleProgressView;
import com.obvirix.views.GridRecyclerView;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release every binding made
 * in the constructor with one unbind() call.
 */
public class GameActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected and rejected.
   */
  private GameActivity target;

  /**
   * Each view that gets a click listener is held here as well as in target, because several of
   * them, such as the close, share and quit buttons, have no field in target, and unbind() still
   * needs them to remove their listeners.
   */
  private View videoViewButton;

  private View modeChangeButton;

  private View streakCompleteCloseButton;

  private View switchToAudioButton;

  private View audioModeCloseButton;

  private View enableVideoButton;

  private View gameCloseButton;

  private View cancelQuitButton;

  private View quitButton;

  private View specialCardCloseButton;

  /**
   * Shares its handler with specialCardCloseButton: both call onSpecialCardCloseClick.
   */
  private View specialCardCtaButton;

  private View continueButton;

  private View keepWatchingButton;

  /**
   * Shares its handler with keepWatchingButton: both call getKeepWatchingClick.
   */
  private View eliminatedCloseButton;

  private View eliminateShareButton;

  /**
   * Shares its handler with eliminateShareButton: both call onInviteClick.
   */
  private View inviteRulesButton;

  private View winnerShareButton;

  private View winnerCloseButton;

  private View winnerListCloseButton;

  /**
   * Requires a view tree that contains every listed id with a compatible type. A missing id or a
   * mismatched type makes that lookup throw, so binding stops partway: earlier target fields are
   * already assigned, later ones are not, and this object is never returned to the caller.
   */
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    // Reused holder for each view that needs a listener, whether or not it also fills a field.
    View view;
    // The quoted strings only describe the field or method for the exception message when a lookup
    // fails. findRequiredViewAsType finds the view and casts it to the given class in one step.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainLayout'", FrameLayout.class);
    target.mQuestionLayoutContainer = Utils.findRequiredViewAsType(source, R.id.question_layout_container, "field 'mQuestionLayoutContainer'", FrameLayout.class);
    // A lookup without a class argument yields a plain View, matching target fields declared as
    // View.
    target.background = Utils.findRequiredView(source, R.id.game_background, "field 'background'");
    target.socketStatus = Utils.findRequiredViewAsType(source, R.id.socket_connection_status, "field 'socketStatus'", TextView.class);
    target.socketStatusLayout = Utils.findRequiredViewAsType(source, R.id.socket_connection_status_layout, "field 'socketStatusLayout'", LinearLayout.class);
    target.socketConnectionProgress = Utils.findRequiredViewAsType(source, R.id.socket_connection_progress, "field 'socketConnectionProgress'", LottieAnimationView.class);
    target.mWinAmount = Utils.findRequiredViewAsType(source, R.id.win_amount, "field 'mWinAmount'", LocoTextView.class);
    target.winUserName = Utils.findRequiredViewAsType(source, R.id.win_user_name, "field 'winUserName'", LocoTextView.class);
    target.winFullName = Utils.findRequiredViewAsType(source, R.id.win_full_name, "field 'winFullName'", LocoTextView.class);
    target.mWrongAvatar = Utils.findRequiredViewAsType(source, R.id.wrong_avatar, "field 'mWrongAvatar'", ImageView.class);
    target.mRuleLayout = Utils.findRequiredView(source, R.id.rules_layout, "field 'mRuleLayout'");
    target.mStartIn = Utils.findRequiredViewAsType(source, R.id.start_in, "field 'mStartIn'", TextView.class);
    target.mEliminatedLayout = Utils.findRequiredView(source, R.id.eliminated_dialog, "field 'mEliminatedLayout'");
    target.mSpecialCardLayout = Utils.findRequiredView(source, R.id.special_card_dialog, "field 'mSpecialCardLayout'");
    target.mLateDialog = Utils.findRequiredView(source, R.id.late_dialog, "field 'mLateDialog'");
    target.mWinnerCardLayout = Utils.findRequiredView(source, R.id.winner_layout, "field 'mWinnerCardLayout'");
    target.mStreakCard = Utils.findRequiredView(source, R.id.home_streak_section, "field 'mStreakCard'");
    target.mWinnerListLayout = Utils.findRequiredView(source, R.id.winner_list_layout, "field 'mWinnerListLayout'");
    target.mWinnerRecyclerView = Utils.findRequiredViewAsType(source, R.id.winner_recycler_view, "field 'mWinnerRecyclerView'", GridRecyclerView.class);
    target.gameMascot = Utils.findRequiredViewAsType(source, R.id.game_logo, "field 'gameMascot'", ImageView.class);
    target.mExtraLifeUsedView = Utils.findRequiredView(source, R.id.extra_life_used_layout, "field 'mExtraLifeUsedView'");
    target.quitDialog = Utils.findRequiredView(source, R.id.quit_dialog, "field 'quitDialog'");
    target.mLiveCountLayout = Utils.findRequiredView(source, R.id.live_count_layout, "field 'mLiveCountLayout'");
    target.mSwitchToAudioMode = Utils.findRequiredView(source, R.id.switch_to_audio, "field 'mSwitchToAudioMode'");
    target.mSlowNetwork = Utils.findRequiredView(source, R.id.slow_network, "field 'mSlowNetwork'");
    target.reviveButton = Utils.findRequiredViewAsType(source, R.id.revive_button, "field 'reviveButton'", LocoButton.class);
    target.reviveCountDownView = Utils.findRequiredViewAsType(source, R.id.use_coin_progress_count_down, "field 'reviveCountDownView'", CustomCircleProgressView.class);
    target.coinCountDownText = Utils.findRequiredViewAsType(source, R.id.use_coin_text_count_down, "field 'coinCountDownText'", LocoTextView.class);
    target.videoModeMenu = Utils.findRequiredViewAsType(source, R.id.mode_change_menu, "field 'videoModeMenu'", LinearLayout.class);
    target.mLiveCountTextView = Utils.findRequiredViewAsType(source, R.id.live_count, "field 'mLiveCountTextView'", TextView.class);
    target.mVideoDialog = Utils.findRequiredView(source, R.id.video_dialog, "field 'mVideoDialog'");
    // The video view is found once and serves as both the field and the click source. castView
    // narrows it to CustomVideoView and throws if the element has another type. The description
    // names both uses, so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.video_view_layout, "field 'mVideoView' and method 'onVideoClick'");
    target.mVideoView = Utils.castView(view, R.id.video_view_layout, "field 'mVideoView'", CustomVideoView.class);
    // Kept so unbind() can detach this listener later.
    videoViewButton = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still being processed. The anonymous class captures target, which is why
    // unbind() must clear each listener and not only the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoClick();
      }
    });
    target.mVideoViewLoader = Utils.findRequiredView(source, R.id.loader_video, "field 'mVideoViewLoader'");
    // The mode switch stays a plain View. target.mModeSwitch and modeChangeButton refer to the
    // same object.
    view = Utils.findRequiredView(source, R.id.mode_change, "field 'mModeSwitch' and method 'onModeSwitchClick'");
    target.mModeSwitch = view;
    modeChangeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeSwitchClick();
      }
    });
    target.mMode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mMode'", TextView.class);
    target.mWinnerCount = Utils.findRequiredViewAsType(source, R.id.winner_count, "field 'mWinnerCount'", TextView.class);
    target.coinView = Utils.findRequiredViewAsType(source, R.id.game_coin_view, "field 'coinView'", CoinView.class);
    target.reviveCard = Utils.findRequiredView(source, R.id.revive_layout, "field 'reviveCard'");
    target.fireworkOne = Utils.findRequiredViewAsType(source, R.id.firework_one, "field 'fireworkOne'", LottieAnimationView.class);
    target.fireworkTwo = Utils.findRequiredViewAsType(source, R.id.firework_two, "field 'fireworkTwo'", LottieAnimationView.class);
    target.fireworkThree = Utils.findRequiredViewAsType(source, R.id.firework_three, "field 'fireworkThree'", LottieAnimationView.class);
    // From here on, ids are bound only to methods. Their views are kept in this object's fields
    // but are assigned to no target field.
    view = Utils.findRequiredView(source, R.id.streak_complete_close, "method 'onStreakClose'");
    streakCompleteCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStreakClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_to_audio_btn, "method 'enableAudio'");
    switchToAudioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enableAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_mode_close, "method 'closeAudioModeHint'");
    audioModeCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeAudioModeHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_video, "method 'enableVideo'");
    enableVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enableVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_close_button, "method 'onGameClosed'");
    gameCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameClosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_quit_btn, "method 'onCancel'");
    cancelQuitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_btn, "method 'onQuit'");
    quitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuit();
      }
    });
    view = Utils.findRequiredView(source, R.id.special_card_close, "method 'onSpecialCardCloseClick'");
    specialCardCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialCardCloseClick();
      }
    });
    // The call-to-action on the special card runs the same handler as special_card_close.
    view = Utils.findRequiredView(source, R.id.special_card_cta, "method 'onSpecialCardCloseClick'");
    specialCardCtaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialCardCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'getContinueClick'");
    continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.keep_watching, "method 'getKeepWatchingClick'");
    keepWatchingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getKeepWatchingClick();
      }
    });
    // Runs the same handler as keep_watching, so both views reach getKeepWatchingClick.
    view = Utils.findRequiredView(source, R.id.eliminated_close, "method 'getKeepWatchingClick'");
    eliminatedCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getKeepWatchingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.eliminate_share, "method 'onInviteClick'");
    eliminateShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteClick();
      }
    });
    // Runs the same handler as eliminate_share, so both views reach onInviteClick.
    view = Utils.findRequiredView(source, R.id.invite_rules, "method 'onInviteClick'");
    inviteRulesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.winner_share_button, "method 'onShareCard'");
    winnerShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The only handler here that receives the clicked view, so onShareCard can work with the
        // view that was tapped.
        target.onShareCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.winner_close, "method 'onWinnerCardCloseClick'");
    winnerCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWinnerCardCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.winner_list_close, "method 'onWinnerListCloseClick'");
    winnerListCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWinnerListCloseClick();
      }
    });
  }

  /**
   * Releases everything the constructor set up. The order is: reject a repeated call, clear the
   * target's fields, then detach listeners and drop this object's view references.
   */
  @Override
  public void unbind() {
    // Reads the field into a local before clearing it. The null check turns a second call into an
    // IllegalStateException, instead of failing part way through on the already-cleared references
    // below.
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to views of the bound tree, so those
    // views are no longer reachable through the activity.
    target.mMainLayout = null;
    target.mQuestionLayoutContainer = null;
    target.background = null;
    target.socketStatus = null;
    target.socketStatusLayout = null;
    target.socketConnectionProgress = null;
    target.mWinAmount = null;
    target.winUserName = null;
    target.winFullName = null;
    target.mWrongAvatar = null;
    target.mRuleLayout = null;
    target.mStartIn = null;
    target.mEliminatedLayout = null;
    target.mSpecialCardLayout = null;
    target.mLateDialog = null;
    target.mWinnerCardLayout = null;
    target.mStreakCard = null;
    target.mWinnerListLayout = null;
    target.mWinnerRecyclerView = null;
    target.gameMascot = null;
    target.mExtraLifeUsedView = null;
    target.quitDialog = null;
    target.mLiveCountLayout = null;
    target.mSwitchToAudioMode = null;
    target.mSlowNetwork = null;
    target.reviveButton = null;
    target.reviveCountDownView = null;
    target.coinCountDownText = null;
    target.videoModeMenu = null;
    target.mLiveCountTextView = null;
    target.mVideoDialog = null;
    target.mVideoView = null;
    target.mVideoViewLoader = null;
    target.mModeSwitch = null;
    target.mMode = null;
    target.mWinnerCount = null;
    target.coinView = null;
    target.reviveCard = null;
    target.fireworkOne = null;
    target.fireworkTwo = null;
    target.fireworkThree = null;

    // Each listener is removed before its reference is dropped, because nulling the field first
    // would leave no way to reach the view. Removing it cuts the path from the view back to the
    // captured activity.
    videoViewButton.setOnClickListener(null);
    videoViewButton = null;
    modeChangeButton.setOnClickListener(null);
    modeChangeButton = null;
    streakCompleteCloseButton.setOnClickListener(null);
    streakCompleteCloseButton = null;
    switchToAudioButton.setOnClickListener(null);
    switchToAudioButton = null;
    audioModeCloseButton.setOnClickListener(null);
    audioModeCloseButton = null;
    enableVideoButton.setOnClickListener(null);
    enableVideoButton = null;
    gameCloseButton.setOnClickListener(null);
    gameCloseButton = null;
    cancelQuitButton.setOnClickListener(null);
    cancelQuitButton = null;
    quitButton.setOnClickListener(null);
    quitButton = null;
    specialCardCloseButton.setOnClickListener(null);
    specialCardCloseButton = null;
    specialCardCtaButton.setOnClickListener(null);
    specialCardCtaButton = null;
    continueButton.setOnClickListener(null);
    continueButton = null;
    keepWatchingButton.setOnClickListener(null);
    keepWatchingButton = null;
    eliminatedCloseButton.setOnClickListener(null);
    eliminatedCloseButton = null;
    eliminateShareButton.setOnClickListener(null);
    eliminateShareButton = null;
    inviteRulesButton.setOnClickListener(null);
    inviteRulesButton = null;
    winnerShareButton.setOnClickListener(null);
    winnerShareButton = null;
    winnerCloseButton.setOnClickListener(null);
    winnerCloseButton = null;
    winnerListCloseButton.setOnClickListener(null);
    winnerListCloseButton = null;
  }
}
