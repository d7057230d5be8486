/*
 * Binds a leaderboard header row's title TextView, found by resource id in the row's view, into
 * its holder and clears it again on unbind; each binding object can be unbound once.
 */
package com.obvirix.adapters.leaderboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LeaderboardAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.HeaderViewHolder target;

  public LeaderboardAdapter$HeaderViewHolder_ViewBinding(LeaderboardAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.social_friends_header_title, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderboardAdapter.HeaderViewHolder target = this.target;
    // A second unbind call fails here because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
