/*
 * Wires the leaderboard header's three text views into LeaderBoardHeader.ViewHolder, throwing if
 * any is missing or not a TextView, and clears them on unbind. The title id is taken from
 * com.hbb20.R, while the subtitle and date range use the app's R.
 */
package com.obvirix.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.R;

public class LeaderBoardHeader$ViewHolder_ViewBinding implements Unbinder {
  private LeaderBoardHeader.ViewHolder target;

  public LeaderBoardHeader$ViewHolder_ViewBinding(LeaderBoardHeader.ViewHolder target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.subtitle, "field 'mSubtitleTextView'", TextView.class);
    target.mDateRangeTextView = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.date_range, "field 'mDateRangeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderBoardHeader.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mDateRangeTextView = null;
  }
}
