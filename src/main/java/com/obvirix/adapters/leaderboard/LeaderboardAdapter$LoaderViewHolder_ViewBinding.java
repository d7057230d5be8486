/*
 * Gives the loading-placeholder holder its shimmer layout, found by id and checked to be a
 * ShimmerLayout, and drops the reference on unbind; the holder's constructor starts the shimmer
 * right after this binding has run.
 */
package com.obvirix.adapters.leaderboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class LeaderboardAdapter$LoaderViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.LoaderViewHolder target;

  public LeaderboardAdapter$LoaderViewHolder_ViewBinding(LeaderboardAdapter.LoaderViewHolder target,
      View source) {
    this.target = target;

    target.leaderBoardLayout = Utils.findRequiredViewAsType(source, R.id.leader_board_shimmer, "field 'leaderBoardLayout'", ShimmerLayout.class);
  }

  @Override
  public void unbind() {
    LeaderboardAdapter.LoaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled first, a second unbind throws.
    this.target = null;

    target.leaderBoardLayout = null;
  }
}
