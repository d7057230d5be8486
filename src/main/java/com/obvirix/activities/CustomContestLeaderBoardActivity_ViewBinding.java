/*
 * Connects CustomContestLeaderBoardActivity's nine annotated fields to views by id and attaches
 * click listeners to four views: the two tabs, back and show-rules. Each listener forwards to the
 * matching activity method. The clickable views are also kept here so unbind can detach their
 * listeners after clearing the fields. unbind can run only once.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LockableViewPager;
import com.showtimeapp.R;

public class CustomContestLeaderBoardActivity_ViewBinding implements Unbinder {
  private CustomContestLeaderBoardActivity target;

  /**
   * These four references exist only for unbind; back_btn and cc_show_rules have no activity
   * field, so this is the only handle on them.
   */
  private View weekTabView;

  private View allTimeTabView;

  private View backButtonView;

  private View showRulesView;

  public CustomContestLeaderBoardActivity_ViewBinding(final CustomContestLeaderBoardActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", LockableViewPager.class);
    // One lookup serves both the mWeekView field and its click handler; the error text names both
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.coins_tab, "field 'mWeekView' and method 'onPerWeekClick'");
    target.mWeekView = Utils.castView(view, R.id.coins_tab, "field 'mWeekView'", TextView.class);
    weekTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerWeekClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.money_tab, "field 'mAllTimeView' and method 'onAllTimeClick'");
    target.mAllTimeView = Utils.castView(view, R.id.money_tab, "field 'mAllTimeView'", TextView.class);
    allTimeTabView = view;
    // Debounced like the other listeners, so rapid repeat taps call onAllTimeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllTimeClick();
      }
    });
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    // findRequiredView returns a plain View, so no cast is needed for mSelfDetails, whose field is
    // typed View.
    target.mSelfDetails = Utils.findRequiredView(source, R.id.self_details, "field 'mSelfDetails'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mAnswersCount = Utils.findRequiredViewAsType(source, R.id.coins_value, "field 'mAnswersCount'", TextView.class);
    target.mCcLocoImageView = Utils.findRequiredViewAsType(source, R.id.cc_logo, "field 'mCcLocoImageView'", ImageView.class);
    // Only the click is bound here, so the view is kept just in backButtonView.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_show_rules, "method 'onCcShowRulesClick'");
    showRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCcShowRulesClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomContestLeaderBoardActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mWeekView = null;
    target.mAllTimeView = null;
    target.mRank = null;
    target.mSelfDetails = null;
    target.mAvatar = null;
    target.mUsername = null;
    target.mAnswersCount = null;
    target.mCcLocoImageView = null;

    // Listeners are detached after the fields are nulled, using the views held by this binding.
    weekTabView.setOnClickListener(null);
    weekTabView = null;
    allTimeTabView.setOnClickListener(null);
    allTimeTabView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    showRulesView.setOnClickListener(null);
    showRulesView = null;
  }
}
