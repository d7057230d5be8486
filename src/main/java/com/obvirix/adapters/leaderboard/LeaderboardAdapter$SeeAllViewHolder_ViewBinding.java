/*
 * Looks up the "see all" row's Button by id for its holder, which attaches the click listener
 * later in bind, and clears the field on unbind.
 */
package com.obvirix.adapters.leaderboard;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LeaderboardAdapter$SeeAllViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.SeeAllViewHolder target;

  public LeaderboardAdapter$SeeAllViewHolder_ViewBinding(LeaderboardAdapter.SeeAllViewHolder target,
      View source) {
    this.target = target;

    target.viewAll = Utils.findRequiredViewAsType(source, R.id.social_view_all_action_btn, "field 'viewAll'", Button.class);
  }

  @Override
  public void unbind() {
    LeaderboardAdapter.SeeAllViewHolder target = this.target;
    // Unbinding works only once: target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAll = null;
  }
}
