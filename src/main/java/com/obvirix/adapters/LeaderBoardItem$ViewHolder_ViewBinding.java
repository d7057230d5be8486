/*
 * Wires a leaderboard row's views into LeaderBoardItem.ViewHolder: rank, username, avatar, the
 * earning and answer-count values, and the two layouts wrapping them. Each lookup throws an
 * IllegalStateException naming the field if the view is missing or of the wrong type, and unbind
 * sets every field back to null.
 */
package com.obvirix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LeaderBoardItem$ViewHolder_ViewBinding implements Unbinder {
  private LeaderBoardItem.ViewHolder target;

  public LeaderBoardItem$ViewHolder_ViewBinding(LeaderBoardItem.ViewHolder target, View source) {
    this.target = target;

    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mImageView'", ImageView.class);
    target.mEarning = Utils.findRequiredViewAsType(source, R.id.money_value, "field 'mEarning'", TextView.class);
    target.mAnswersCount = Utils.findRequiredViewAsType(source, R.id.coins_value, "field 'mAnswersCount'", TextView.class);
    // The wrappers are bound as plain views because the holder only toggles their visibility.
    target.mEarningWrapper = Utils.findRequiredView(source, R.id.money_layout, "field 'mEarningWrapper'");
    target.mAnswersCountWrapper = Utils.findRequiredView(source, R.id.coin_layout, "field 'mAnswersCountWrapper'");
  }

  @Override
  public void unbind() {
    LeaderBoardItem.ViewHolder target = this.target;
    // A second unbind throws, as the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRank = null;
    target.mUsername = null;
    target.mImageView = null;
    target.mEarning = null;
    target.mAnswersCount = null;
    target.mEarningWrapper = null;
    target.mAnswersCountWrapper = null;
  }
}
