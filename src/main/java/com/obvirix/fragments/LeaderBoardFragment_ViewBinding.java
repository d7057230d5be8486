/*
 * Binds LeaderBoardFragment's list, swipe-refresh layout and footer button from the inflated view,
 * and forwards debounced footer clicks to addMoreFriendsClick; unbind clears those fields and the
 * listener, and fails if called twice.
 */
package com.obvirix.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.InfiniteRecyclerView;
import com.showtimeapp.R;

public class LeaderBoardFragment_ViewBinding implements Unbinder {
  private LeaderBoardFragment target;

  private View addMoreFriendsView;

  public LeaderBoardFragment_ViewBinding(final LeaderBoardFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leaderBoard, "field 'mRecyclerView'", InfiniteRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_swipe_leaderboard, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The footer is both a field and a click target, so it is fetched once, cast for the field and
    // kept untyped so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.add_more_footer, "field 'addMoreFriendsButton' and method 'addMoreFriendsClick'");
    target.addMoreFriendsButton = Utils.castView(view, R.id.add_more_footer, "field 'addMoreFriendsButton'", Button.class);
    addMoreFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreFriendsClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeaderBoardFragment target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.addMoreFriendsButton = null;

    addMoreFriendsView.setOnClickListener(null);
    addMoreFriendsView = null;
  }
}
