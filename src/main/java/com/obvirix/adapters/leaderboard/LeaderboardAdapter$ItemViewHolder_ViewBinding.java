/*
 * Fills the leaderboard entry holder's seven view fields (rank, name, avatar, coin and money
 * values and their two containers) by looking each one up by resource id in the row's root view,
 * and sets them all back to null on unbind so the holder stops referencing the views.
 */
package com.obvirix.adapters.leaderboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LeaderboardAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.ItemViewHolder target;

  public LeaderboardAdapter$ItemViewHolder_ViewBinding(LeaderboardAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mImageView'", ImageView.class);
    target.coinValue = Utils.findRequiredViewAsType(source, R.id.coins_value, "field 'coinValue'", TextView.class);
    target.moneyValue = Utils.findRequiredViewAsType(source, R.id.money_value, "field 'moneyValue'", TextView.class);
    // The adapter only toggles the two containers' visibility, so they are fetched as plain View
    // with no type check.
    target.moneyLayout = Utils.findRequiredView(source, R.id.money_layout, "field 'moneyLayout'");
    target.coinLayout = Utils.findRequiredView(source, R.id.coin_layout, "field 'coinLayout'");
  }

  @Override
  public void unbind() {
    LeaderboardAdapter.ItemViewHolder target = this.target;
    // Clearing this.target before the fields makes a repeated unbind throw here instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRank = null;
    target.mUsername = null;
    target.mImageView = null;
    target.coinValue = null;
    target.moneyValue = null;
    target.moneyLayout = null;
    target.coinLayout = null;
  }
}
