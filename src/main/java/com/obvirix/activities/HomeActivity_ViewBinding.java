/*
 * Wires the home screen's views to a HomeActivity. The constructor looks up nine views by id under
 * the given root and stores them in the activity's fields. It then finds the three bottom-bar
 * buttons and attaches click listeners that call the activity's matching handlers. The button
 * views are kept here so that unbind can detach those listeners. unbind may run once per binding;
 * a second call throws.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LockableViewPager;
import com.showtimeapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and null marks the binding as already cleared.
   */
  private HomeActivity activity;

  /**
   * Held only so that unbind can remove the listener set in the constructor.
   */
  private View dashboardButton;

  private View friendsButton;

  private View leaderboardButton;

  public HomeActivity_ViewBinding(final HomeActivity activity, View source) {
    this.activity = activity;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view has another type. A layout change therefore fails at bind time rather than leaving
    // a null field for later.
    activity.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.home_bottom_nav_bar, "field 'bottomNavBar'", LinearLayout.class);
    activity.dashboardIcon = Utils.findRequiredViewAsType(source, R.id.home_nav_image_dashboard, "field 'dashboardIcon'", ImageView.class);
    activity.leaderboardIcon = Utils.findRequiredViewAsType(source, R.id.home_nav_image_leaderboard, "field 'leaderboardIcon'", ImageView.class);
    activity.friendIcon = Utils.findRequiredViewAsType(source, R.id.home_nav_image_friends, "field 'friendIcon'", ImageView.class);
    activity.leaderBoardTitle = Utils.findRequiredViewAsType(source, R.id.home_nav_title_leaderboard, "field 'leaderBoardTitle'", TextView.class);
    activity.dashboardTitle = Utils.findRequiredViewAsType(source, R.id.home_nav_title_dashboard, "field 'dashboardTitle'", TextView.class);
    activity.friendsTitle = Utils.findRequiredViewAsType(source, R.id.home_nav_title_friends, "field 'friendsTitle'", TextView.class);
    activity.friendRequestCountBadge = Utils.findRequiredViewAsType(source, R.id.friend_requests_badge_count, "field 'friendRequestCountBadge'", TextView.class);
    activity.homePager = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'homePager'", LockableViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_nav_btn_dashboard, "method 'onDashboardClick'");
    dashboardButton = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onDashboardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_nav_btn_friends, "method 'onFriendsClick'");
    friendsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_nav_btn_leaderboard, "method 'onLeaderboardClick'");
    leaderboardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onLeaderboardClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity activity = this.activity;
    // The reference is cleared right after this check, so any later call fails here instead of
    // touching the activity again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.bottomNavBar = null;
    activity.dashboardIcon = null;
    activity.leaderboardIcon = null;
    activity.friendIcon = null;
    activity.leaderBoardTitle = null;
    activity.dashboardTitle = null;
    activity.friendsTitle = null;
    activity.friendRequestCountBadge = null;
    activity.homePager = null;

    // Removing the listeners drops the anonymous classes, each of which holds the activity.
    dashboardButton.setOnClickListener(null);
    dashboardButton = null;
    friendsButton.setOnClickListener(null);
    friendsButton = null;
    leaderboardButton.setOnClickListener(null);
    leaderboardButton = null;
  }
}
