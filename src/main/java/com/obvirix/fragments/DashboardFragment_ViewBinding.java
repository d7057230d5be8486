/*
 * Connects a DashboardFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by id in the source hierarchy and stores it, cast to the
 * expected class, in a field of the target. It also attaches debounced click listeners that
 * forward to the fragment's handler methods, and keeps every view that carries a listener in a
 * field of this object. unbind reverses all of this: it nulls the target's view fields, removes
 * each listener and drops its own references. It may run only once per binding.
 */
package com.obvirix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoImageButton;
import com.obvirix.views.LocoTextView;
import com.obvirix.views.StreakView;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private DashboardFragment target;

  /**
   * Views that received click listeners, held here so unbind can detach them; some are also stored
   * in target fields, but five are held only here.
   */
  private View startTimeView;
  private View prizeView;
  private View ctaButtonView;
  private View homeCcSectionView;
  private View ccShowRulesView;
  private View addFriendsActionView;
  private View inviteFriendsActionView;
  private View cancelDemoView;
  private View watchDemoView;

  /**
   * Expects source to contain every id looked up below; a missing view or one of the wrong class
   * makes the Utils lookup throw, and the quoted description names the field or method in that
   * error.
   */
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredView(source, R.id.dashboard_root, "field 'mMainLayout'");
    target.ctaShimmer = Utils.findRequiredViewAsType(source, R.id.cta_shimmer_layout, "field 'ctaShimmer'", ShimmerLayout.class);
    // This view serves both as the mStartTime field and as a click target, so it is fetched once
    // untyped, then cast for the field and kept untyped for unbinding.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'mStartTime' and method 'onContestTimeClick'");
    target.mStartTime = Utils.castView(view, R.id.start_time, "field 'mStartTime'", TextView.class);
    startTimeView = view;
    // Debounced listener: clicks arriving in quick succession are collapsed so the handler runs
    // once rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContestTimeClick();
      }
    });
    // The prize text routes to the same handler as the start time, so tapping either one triggers
    // onContestTimeClick.
    view = Utils.findRequiredView(source, R.id.prize, "field 'mPrize' and method 'onContestTimeClick'");
    target.mPrize = Utils.castView(view, R.id.prize, "field 'mPrize'", LocoTextView.class);
    prizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContestTimeClick();
      }
    });
    target.prizeLayout = Utils.findRequiredViewAsType(source, R.id.prize_layout, "field 'prizeLayout'", LinearLayout.class);
    target.contestDetails = Utils.findRequiredViewAsType(source, R.id.contest_details, "field 'contestDetails'", LinearLayout.class);
    target.winValue = Utils.findRequiredViewAsType(source, R.id.win_value, "field 'winValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contest_cta_button, "field 'ctaButton' and method 'onCTAClick'");
    target.ctaButton = Utils.castView(view, R.id.contest_cta_button, "field 'ctaButton'", LocoImageButton.class);
    ctaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCTAClick();
      }
    });
    // Stored as a plain View with no cast, so any view class at this id is accepted.
    view = Utils.findRequiredView(source, R.id.home_cc_section, "field 'homeCustomContestSection' and method 'onCcCardClick'");
    target.homeCustomContestSection = view;
    homeCcSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCcCardClick();
      }
    });
    target.mCcLogo = Utils.findRequiredViewAsType(source, R.id.cc_logo, "field 'mCcLogo'", ImageView.class);
    target.mAllTimeAnswerScore = Utils.findRequiredViewAsType(source, R.id.all_time_answer_score, "field 'mAllTimeAnswerScore'", TextView.class);
    target.mDemoDialog = Utils.findRequiredView(source, R.id.watch_demo_layout, "field 'mDemoDialog'");
    target.streakProgressView = Utils.findRequiredViewAsType(source, R.id.streak_progress, "field 'streakProgressView'", StreakView.class);
    target.streakSubSection = Utils.findRequiredViewAsType(source, R.id.home_streak_subsection, "field 'streakSubSection'", RelativeLayout.class);
    target.streakCoinValue = Utils.findRequiredViewAsType(source, R.id.streak_coin_value, "field 'streakCoinValue'", LocoTextView.class);
    target.streakStatus = Utils.findRequiredViewAsType(source, R.id.streak_status_text, "field 'streakStatus'", LocoTextView.class);
    target.streakTitle = Utils.findRequiredViewAsType(source, R.id.streak_title, "field 'streakTitle'", LocoTextView.class);
    target.earnCoinSection = Utils.findRequiredViewAsType(source, R.id.earn_coin_section, "field 'earnCoinSection'", HorizontalScrollView.class);
    target.earnCoinSubSectionContainer = Utils.findRequiredViewAsType(source, R.id.earn_coin_container, "field 'earnCoinSubSectionContainer'", LinearLayout.class);
    target.addFriendsSubSection = Utils.findRequiredViewAsType(source, R.id.add_friends_subsection, "field 'addFriendsSubSection'", RelativeLayout.class);
    target.inviteFriendsSubSection = Utils.findRequiredViewAsType(source, R.id.invite_friends_subsection, "field 'inviteFriendsSubSection'", RelativeLayout.class);
    target.addFriendsCoinValue = Utils.findRequiredViewAsType(source, R.id.add_friends_coin_value, "field 'addFriendsCoinValue'", LocoTextView.class);
    target.inviteFriendsCoinValue = Utils.findRequiredViewAsType(source, R.id.invite_friends_coin_value, "field 'inviteFriendsCoinValue'", LocoTextView.class);
    target.inviteFriendsDescription = Utils.findRequiredViewAsType(source, R.id.invite_friends_description, "field 'inviteFriendsDescription'", LocoTextView.class);
    target.addFriendsDescription = Utils.findRequiredViewAsType(source, R.id.add_friends_description, "field 'addFriendsDescription'", LocoTextView.class);
    target.homePastQuizSection = Utils.findRequiredViewAsType(source, R.id.home_past_quiz_section, "field 'homePastQuizSection'", LinearLayout.class);
    target.homeContestSection = Utils.findRequiredViewAsType(source, R.id.home_contest_section, "field 'homeContestSection'", RelativeLayout.class);
    target.pastGameContainer = Utils.findRequiredViewAsType(source, R.id.past_game_container, "field 'pastGameContainer'", LinearLayout.class);
    target.homeSectionContainer = Utils.findRequiredViewAsType(source, R.id.home_section_container, "field 'homeSectionContainer'", LinearLayout.class);
    target.inviteFriendsTitle = Utils.findRequiredViewAsType(source, R.id.invite_friends_title, "field 'inviteFriendsTitle'", LocoTextView.class);
    target.addFriendsTitle = Utils.findRequiredViewAsType(source, R.id.add_friends_title, "field 'addFriendsTitle'", LocoTextView.class);
    target.homeNewsSection = Utils.findRequiredViewAsType(source, R.id.home_news_section, "field 'homeNewsSection'", LinearLayout.class);
    target.homeNewsItemsList = Utils.findRequiredViewAsType(source, R.id.home_news_items_list, "field 'homeNewsItemsList'", RecyclerView.class);
    // The next five views are bound only for their clicks; no target field receives them, so this
    // binding holds the only reference used for unbinding.
    view = Utils.findRequiredView(source, R.id.cc_show_rules, "method 'onCcShowRulesClick'");
    ccShowRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCcShowRulesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friends_action_btn, "method 'onAddFriendsClick'");
    addFriendsActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friends_action_btn, "method 'onInviteFriendsClick'");
    inviteFriendsActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_demo_btn, "method 'onDemoCancel'");
    cancelDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_demo_btn, "method 'onWatchDemo'");
    watchDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchDemo();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the fields below can still be
    // nulled after this binding is marked cleared.
    DashboardFragment target = this.target;
    // A second unbind finds target already null and fails here, before touching any listener
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field keeps the fragment from holding its old view hierarchy; fragment
    // code that reads these fields after unbind sees null.
    target.mMainLayout = null;
    target.ctaShimmer = null;
    target.mStartTime = null;
    target.mPrize = null;
    target.prizeLayout = null;
    target.contestDetails = null;
    target.winValue = null;
    target.ctaButton = null;
    target.homeCustomContestSection = null;
    target.mCcLogo = null;
    target.mAllTimeAnswerScore = null;
    target.mDemoDialog = null;
    target.streakProgressView = null;
    target.streakSubSection = null;
    target.streakCoinValue = null;
    target.streakStatus = null;
    target.streakTitle = null;
    target.earnCoinSection = null;
    target.earnCoinSubSectionContainer = null;
    target.addFriendsSubSection = null;
    target.inviteFriendsSubSection = null;
    target.addFriendsCoinValue = null;
    target.inviteFriendsCoinValue = null;
    target.inviteFriendsDescription = null;
    target.addFriendsDescription = null;
    target.homePastQuizSection = null;
    target.homeContestSection = null;
    target.pastGameContainer = null;
    target.homeSectionContainer = null;
    target.inviteFriendsTitle = null;
    target.addFriendsTitle = null;
    target.homeNewsSection = null;
    target.homeNewsItemsList = null;

    // Detaching each listener removes the views' references to the anonymous listeners, which in
    // turn reference the fragment; then the views themselves are dropped.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    prizeView.setOnClickListener(null);
    prizeView = null;
    ctaButtonView.setOnClickListener(null);
    ctaButtonView = null;
    homeCcSectionView.setOnClickListener(null);
    homeCcSectionView = null;
    ccShowRulesView.setOnClickListener(null);
    ccShowRulesView = null;
    addFriendsActionView.setOnClickListener(null);
    addFriendsActionView = null;
    inviteFriendsActionView.setOnClickListener(null);
    inviteFriendsActionView = null;
    cancelDemoView.setOnClickListener(null);
    cancelDemoView = null;
    watchDemoView.setOnClickListener(null);
    watchDemoView = null;
  }
}
