/*
 * Connects a game screen's layout to a GameActivity by looking up each required child view by
 * resource id, storing it in the activity's fields, and wiring click handlers that call activity
 * methods. The constructor does all lookups and listener setup in one pass over the given root
 * view, and it fails at the first id that is missing or has the wrong type. Views that get a
 * listener are also kept in this object's private fields. That way unbind() can later clear the
 * activity's view fields, detach every listener and drop its own references, which returns the
 * activity to its unbound state.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.CustomVideoView;
import com.obvirix.views.GridRecyclerView;
import com.showtimeapp.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Owns the view references and listeners it creates, from construction until unbind(). One
 * instance serves one activity and one inflated layout.
 */
public class GameActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind(), so it also marks whether the
   * bindings are still live; unbind() checks it to reject a second call.
   */
  private GameActivity activity;

  /**
   * This and the other private View fields below keep the views that have click listeners.
   * unbind() can then detach those listeners without going through the activity, whose fields it
   * nulls first. Several of these views, such as the streak close button, are never assigned to an
   * activity field at all.
   */
  private View lifeImageView;

  private View modeSwitchView;

  private View streakCompleteCloseView;

  private View switchToAudioBtnView;

  private View audioModeCloseView;

  private View enableVideoView;

  private View specialCardCloseView;

  private View specialCardCtaView;

  private View continueBtnView;

  private View otherWinnersView;

  private View keepWatchingView;

  private View eliminatedCloseView;

  private View eliminateShareView;

  private View inviteRulesView;

  private View winnerShareView;

  private View winnerWhatsappView;

  private View winnerTwitterView;

  private View winnerFbView;

  private View winnerCloseView;

  private View winnerListCloseView;

  /**
   * The view argument is the root that is searched for every id. Each lookup throws
   * IllegalStateException, naming the field or method in its message, when the id is absent. A
   * type mismatch also throws, so a layout that lacks any one of these ids cannot be bound.
   */
  public GameActivity_ViewBinding(final GameActivity activity, View view) {
    this.activity = activity;
    // Reused for each view that needs both a field assignment and a listener, or a listener alone,
    // so each listener is attached to the same instance that was looked up.
    View target;

    // findRequiredViewAsType combines the lookup with a checked cast to the given class. The
    // quoted description text appears only in the exception message when either step fails.
    activity.mMainLayout = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mMainLayout'", FrameLayout.class);
    activity.mQuestionLayoutContainer = Utils.findRequiredViewAsType(view, R.id.question_layout_container, "field 'mQuestionLayoutContainer'", FrameLayout.class);
    activity.background = Utils.findRequiredViewAsType(view, R.id.game_background, "field 'background'", FrameLayout.class);
    activity.socketStatus = Utils.findRequiredViewAsType(view, R.id.socket_connection_status, "field 'socketStatus'", TextView.class);
    activity.socketStatusLayout = Utils.findRequiredViewAsType(view, R.id.socket_connection_status_layout, "field 'socketStatusLayout'", LinearLayout.class);
    activity.socketConnectionProgress = Utils.findRequiredViewAsType(view, R.id.socket_connection_progress, "field 'socketConnectionProgress'", ProgressBar.class);
    // The description names both the field and the click method because this single lookup serves
    // both bindings. Any failure message then points at both.
    target = Utils.findRequiredView(view, R.id.life_image, "field 'lifeImage' and method 'onLifeClicked'");
    // Cast separately from the lookup, so a wrong type is reported against the field while the
    // untyped view is still kept for the listener.
    activity.lifeImage = Utils.castView(target, R.id.life_image, "field 'lifeImage'", ImageView.class);
    lifeImageView = target;
    // The debouncing listener filters rapid repeat clicks before calling doClick. The callback
    // uses the final constructor parameter, not this.activity, so it does not depend on the
    // binding's own field.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onLifeClicked();
      }
    });
    activity.lifeTipDescription = Utils.findRequiredViewAsType(view, R.id.life_description, "field 'lifeTipDescription'", TextView.class);
    activity.lifeTipArrow = Utils.findRequiredViewAsType(view, R.id.top_arrow, "field 'lifeTipArrow'", ImageView.class);
    activity.mWinAmount = Utils.findRequiredViewAsType(view, R.id.win_amount, "field 'mWinAmount'", TextView.class);
    activity.lifeTipLayout = Utils.findRequiredViewAsType(view, R.id.life_description_layout, "field 'lifeTipLayout'", LinearLayout.class);
    activity.mWrongAvatar = Utils.findRequiredViewAsType(view, R.id.wrong_avatar, "field 'mWrongAvatar'", ImageView.class);
    // Bound with findRequiredView and no cast, so the activity field receives a plain View. Any
    // concrete type in the layout is accepted here.
    activity.mRuleLayout = Utils.findRequiredView(view, R.id.rules_layout, "field 'mRuleLayout'");
    activity.mStartIn = Utils.findRequiredViewAsType(view, R.id.start_in, "field 'mStartIn'", TextView.class);
    activity.mEliminatedLayout = Utils.findRequiredView(view, R.id.eliminated_dialog, "field 'mEliminatedLayout'");
    activity.mSpecialCardLayout = Utils.findRequiredView(view, R.id.special_card_dialog, "field 'mSpecialCardLayout'");
    activity.mLateDialog = Utils.findRequiredView(view, R.id.late_dialog, "field 'mLateDialog'");
    activity.mWinnerCardLayout = Utils.findRequiredView(view, R.id.winner_layout, "field 'mWinnerCardLayout'");
    activity.mStreakCard = Utils.findRequiredView(view, R.id.streak_layout, "field 'mStreakCard'");
    activity.mWinnerListLayout = Utils.findRequiredView(view, R.id.winner_list_layout, "field 'mWinnerListLayout'");
    activity.mWinnerRecyclerView = Utils.findRequiredViewAsType(view, R.id.winner_recycler_view, "field 'mWinnerRecyclerView'", GridRecyclerView.class);
    activity.gameMascot = Utils.findRequiredViewAsType(view, R.id.mascot_game, "field 'gameMascot'", ImageView.class);
    activity.viewKonfetti = Utils.findRequiredViewAsType(view, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    activity.mExtraLifeUsedView = Utils.findRequiredView(view, R.id.extra_life_used_layout, "field 'mExtraLifeUsedView'");
    activity.mLiveCountLayout = Utils.findRequiredView(view, R.id.live_count_layout, "field 'mLiveCountLayout'");
    activity.mSwitchToAudioMode = Utils.findRequiredView(view, R.id.switch_to_audio, "field 'mSwitchToAudioMode'");
    activity.mSlowNetwork = Utils.findRequiredView(view, R.id.slow_network, "field 'mSlowNetwork'");
    activity.mLiveCountTextView = Utils.findRequiredViewAsType(view, R.id.live_count, "field 'mLiveCountTextView'", TextView.class);
    activity.mLifeCountLayout = Utils.findRequiredView(view, R.id.life_count_layout, "field 'mLifeCountLayout'");
    activity.mLifeCountImageView = Utils.findRequiredViewAsType(view, R.id.life_count_image, "field 'mLifeCountImageView'", ImageView.class);
    activity.mVideoDialog = Utils.findRequiredView(view, R.id.video_dialog, "field 'mVideoDialog'");
    // CustomVideoView is checked like the platform types. A layout that declares a different view
    // class under this id fails the cast at bind time.
    activity.mVideoView = Utils.findRequiredViewAsType(view, R.id.video_view_layout, "field 'mVideoView'", CustomVideoView.class);
    activity.mVideoViewLoader = Utils.findRequiredView(view, R.id.loader_video, "field 'mVideoViewLoader'");
    // Looked up without a type, so mModeSwitch gets the untyped view and any View subclass in the
    // layout satisfies the binding.
    target = Utils.findRequiredView(view, R.id.mode_change, "field 'mModeSwitch' and method 'onModeSwitchClick'");
    activity.mModeSwitch = target;
    modeSwitchView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onModeSwitchClick();
      }
    });
    activity.mModeType = Utils.findRequiredViewAsType(view, R.id.mode_type, "field 'mModeType'", ImageView.class);
    activity.mMode = Utils.findRequiredViewAsType(view, R.id.mode, "field 'mMode'", TextView.class);
    activity.mWinnerCount = Utils.findRequiredViewAsType(view, R.id.winner_count, "field 'mWinnerCount'", TextView.class);
    // A listener-only binding: the view goes into no activity field, and this object's private
    // reference is what lets unbind() detach the listener later.
    target = Utils.findRequiredView(view, R.id.streak_complete_close, "method 'onStreakClose'");
    streakCompleteCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onStreakClose();
      }
    });
    target = Utils.findRequiredView(view, R.id.switch_to_audio_btn, "method 'enableAudio'");
    switchToAudioBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.enableAudio();
      }
    });
    target = Utils.findRequiredView(view, R.id.audio_mode_close, "method 'closeAudioModeHint'");
    audioModeCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.closeAudioModeHint();
      }
    });
    target = Utils.findRequiredView(view, R.id.enable_video, "method 'enableVideo'");
    enableVideoView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.enableVideo();
      }
    });
    // This close button and the call-to-action button below both invoke onSpecialCardCloseClick,
    // so either one dismisses the special card the same way.
    target = Utils.findRequiredView(view, R.id.special_card_close, "method 'onSpecialCardCloseClick'");
    specialCardCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSpecialCardCloseClick();
      }
    });
    target = Utils.findRequiredView(view, R.id.special_card_cta, "method 'onSpecialCardCloseClick'");
    specialCardCtaView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSpecialCardCloseClick();
      }
    });
    target = Utils.findRequiredView(view, R.id.continue_btn, "method 'getContinueClick'");
    continueBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getContinueClick();
      }
    });
    target = Utils.findRequiredView(view, R.id.other_winners, "method 'getOtherWinners'");
    otherWinnersView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getOtherWinners();
      }
    });
    // Two separate views, keep-watching and the eliminated dialog's close, lead to the same
    // getKeepWatchingClick handler.
    target = Utils.findRequiredView(view, R.id.keep_watching, "method 'getKeepWatchingClick'");
    keepWatchingView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getKeepWatchingClick();
      }
    });
    target = Utils.findRequiredView(view, R.id.eliminated_close, "method 'getKeepWatchingClick'");
    eliminatedCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.getKeepWatchingClick();
      }
    });
    // The elimination share button and the rules invite button both trigger onInviteClick. They
    // have no distinct handlers.
    target = Utils.findRequiredView(view, R.id.eliminate_share, "method 'onInviteClick'");
    eliminateShareView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onInviteClick();
      }
    });
    target = Utils.findRequiredView(view, R.id.invite_rules, "method 'onInviteClick'");
    inviteRulesView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onInviteClick();
      }
    });
    // Unlike the other handlers, onShareCard receives the clicked view. Because all four share
    // buttons below call the same method, the activity can tell them apart by that view, for
    // example by its id.
    target = Utils.findRequiredView(view, R.id.winner_share, "method 'onShareCard'");
    winnerShareView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onShareCard(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.winner_whatsapp, "method 'onShareCard'");
    winnerWhatsappView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onShareCard(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.winner_twitter, "method 'onShareCard'");
    winnerTwitterView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onShareCard(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.winner_fb, "method 'onShareCard'");
    winnerFbView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onShareCard(v);
      }
    });
    // Closing the winner card and closing the winner list are separate handlers, unlike the shared
    // handlers above.
    target = Utils.findRequiredView(view, R.id.winner_close, "method 'onWinnerCardCloseClick'");
    winnerCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onWinnerCardCloseClick();
      }
    });
    // This is the last listener set. If any earlier lookup threw, none of the later fields or
    // listeners would be assigned.
    target = Utils.findRequiredView(view, R.id.winner_list_close, "method 'onWinnerListCloseClick'");
    winnerListCloseView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onWinnerListCloseClick();
      }
    });
  }

  /**
   * Valid exactly once per binding. A second call throws, because the first one clears the
   * activity reference.
   */
  @Override
  public void unbind() {
    GameActivity activity = this.activity;
    // A null activity means unbind() already ran, so the call fails instead of silently detaching
    // listeners twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so even if a later step throws, another unbind() call is
    // still rejected rather than half-repeated.
    this.activity = null;

    // Nulls every activity view field assigned in the constructor, including the typed and untyped
    // ones. Activity code that reads these fields after unbinding sees null.
    activity.mMainLayout = null;
    activity.mQuestionLayoutContainer = null;
    activity.background = null;
    activity.socketStatus = null;
    activity.socketStatusLayout = null;
    activity.socketConnectionProgress = null;
    activity.lifeImage = null;
    activity.lifeTipDescription = null;
    activity.lifeTipArrow = null;
    activity.mWinAmount = null;
    activity.lifeTipLayout = null;
    activity.mWrongAvatar = null;
    activity.mRuleLayout = null;
    activity.mStartIn = null;
    activity.mEliminatedLayout = null;
    activity.mSpecialCardLayout = null;
    activity.mLateDialog = null;
    activity.mWinnerCardLayout = null;
    activity.mStreakCard = null;
    activity.mWinnerListLayout = null;
    activity.mWinnerRecyclerView = null;
    activity.gameMascot = null;
    activity.viewKonfetti = null;
    activity.mExtraLifeUsedView = null;
    activity.mLiveCountLayout = null;
    activity.mSwitchToAudioMode = null;
    activity.mSlowNetwork = null;
    activity.mLiveCountTextView = null;
    activity.mLifeCountLayout = null;
    activity.mLifeCountImageView = null;
    activity.mVideoDialog = null;
    activity.mVideoView = null;
    activity.mVideoViewLoader = null;
    activity.mModeSwitch = null;
    activity.mModeType = null;
    activity.mMode = null;
    activity.mWinnerCount = null;

    // Each listener is an anonymous class that holds the activity. Setting it to null removes that
    // reference from the view, and nulling the private field then drops this object's hold on the
    // view.
    lifeImageView.setOnClickListener(null);
    lifeImageView = null;
    modeSwitchView.setOnClickListener(null);
    modeSwitchView = null;
    streakCompleteCloseView.setOnClickListener(null);
    streakCompleteCloseView = null;
    switchToAudioBtnView.setOnClickListener(null);
    switchToAudioBtnView = null;
    audioModeCloseView.setOnClickListener(null);
    audioModeCloseView = null;
    enableVideoView.setOnClickListener(null);
    enableVideoView = null;
    specialCardCloseView.setOnClickListener(null);
    specialCardCloseView = null;
    // The two special-card views had separate listener instances, so each must be detached on its
    // own even though they called the same handler.
    specialCardCtaView.setOnClickListener(null);
    specialCardCtaView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    otherWinnersView.setOnClickListener(null);
    otherWinnersView = null;
    keepWatchingView.setOnClickListener(null);
    keepWatchingView = null;
    eliminatedCloseView.setOnClickListener(null);
    eliminatedCloseView = null;
    eliminateShareView.setOnClickListener(null);
    eliminateShareView = null;
    inviteRulesView.setOnClickListener(null);
    inviteRulesView = null;
    // The four share buttons are detached one by one for the same reason: each received its own
    // listener in the constructor.
    winnerShareView.setOnClickListener(null);
    winnerShareView = null;
    winnerWhatsappView.setOnClickListener(null);
    winnerWhatsappView = null;
    winnerTwitterView.setOnClickListener(null);
    winnerTwitterView = null;
    winnerFbView.setOnClickListener(null);
    winnerFbView = null;
    winnerCloseView.setOnClickListener(null);
    winnerCloseView = null;
    // The last listener detach. After this the binding holds no activity, no views and no
    // listeners.
    winnerListCloseView.setOnClickListener(null);
    winnerListCloseView = null;
  }
}
