/*
 * Connects PublicProfileDialog's annotated view fields to views in its inflated layout and
 * attaches a click listener to the pp_close view. The constructor looks up each id in source,
 * requires the view to exist and have the given type, and uses the quoted field name in the error
 * when a lookup fails. unbind reverses this by nulling every field and removing the listener.
 * ButterKnife.bind(this, view) in setupDialog creates an instance of this class.
 */
package com.obvirix.fragments.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoButton;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class PublicProfileDialog_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, which makes a second unbind fail.
   */
  private PublicProfileDialog target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor.
   */
  private View closeButton;

  public PublicProfileDialog_ViewBinding(PublicProfileDialog target, View source) {
    this.target = target;

    target.playedShimmerText = Utils.findRequiredViewAsType(source, R.id.shimmer_played, "field 'playedShimmerText'", ShimmerLayout.class);
    target.wonShimmerText = Utils.findRequiredViewAsType(source, R.id.shimmer_won, "field 'wonShimmerText'", ShimmerLayout.class);
    target.answersShimmerText = Utils.findRequiredViewAsType(source, R.id.shimmer_answers, "field 'answersShimmerText'", ShimmerLayout.class);
    target.streakShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_streak, "field 'streakShimmer'", ShimmerLayout.class);
    target.quizShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_quiz, "field 'quizShimmer'", ShimmerLayout.class);
    target.balanceShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_balance, "field 'balanceShimmer'", ShimmerLayout.class);
    target.friendsShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_friends, "field 'friendsShimmer'", ShimmerLayout.class);
    target.coinShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_coin, "field 'coinShimmer'", ShimmerLayout.class);
    target.gamesPlayed = Utils.findRequiredViewAsType(source, R.id.pp_games_played, "field 'gamesPlayed'", TextView.class);
    target.gamesWon = Utils.findRequiredViewAsType(source, R.id.pp_won, "field 'gamesWon'", TextView.class);
    target.answered = Utils.findRequiredViewAsType(source, R.id.pp_answers, "field 'answered'", TextView.class);
    target.shimmerName = Utils.findRequiredViewAsType(source, R.id.shimmer_name, "field 'shimmerName'", ShimmerLayout.class);
    target.shimmerButton = Utils.findRequiredViewAsType(source, R.id.shimmer_button, "field 'shimmerButton'", ShimmerLayout.class);
    target.shimmerUserName = Utils.findRequiredViewAsType(source, R.id.shimmer_username, "field 'shimmerUserName'", ShimmerLayout.class);
    target.shimmerImage = Utils.findRequiredViewAsType(source, R.id.shimmer_image, "field 'shimmerImage'", ShimmerLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.pp_username, "field 'userName'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.pp_full_name, "field 'fullName'", TextView.class);
    target.balanceView = Utils.findRequiredViewAsType(source, R.id.pp_balance, "field 'balanceView'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.pp_user_image, "field 'userImage'", ImageView.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.pp_status_btn, "field 'statusButton'", LocoButton.class);
    target.playedValue = Utils.findRequiredViewAsType(source, R.id.pp_played_value, "field 'playedValue'", TextView.class);
    target.streakValue = Utils.findRequiredViewAsType(source, R.id.pp_streak_value, "field 'streakValue'", TextView.class);
    target.coinValue = Utils.findRequiredViewAsType(source, R.id.pp_coin_value, "field 'coinValue'", TextView.class);
    target.friendsValue = Utils.findRequiredViewAsType(source, R.id.pp_friends_value, "field 'friendsValue'", TextView.class);
    target.streakSection = Utils.findRequiredViewAsType(source, R.id.pp_streak_section, "field 'streakSection'", LinearLayout.class);
    // An untyped required lookup, since only a click listener is needed; "method 'dismiss'" is the
    // text used if pp_close is missing.
    View view = Utils.findRequiredView(source, R.id.pp_close, "method 'dismiss'");
    closeButton = view;
    // The listener is given both this binding and the dialog.
    view.setOnClickListener(new PublicProfileDialog_ViewBinding$1(this, target));
  }

  @Override
  public void unbind() {
    PublicProfileDialog target = this.target;
    // A second unbind, or one made after the fields are cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playedShimmerText = null;
    target.wonShimmerText = null;
    target.answersShimmerText = null;
    target.streakShimmer = null;
    target.quizShimmer = null;
    target.balanceShimmer = null;
    target.friendsShimmer = null;
    target.coinShimmer = null;
    target.gamesPlayed = null;
    target.gamesWon = null;
    target.answered = null;
    target.shimmerName = null;
    target.shimmerButton = null;
    target.shimmerUserName = null;
    target.shimmerImage = null;
    target.userName = null;
    target.fullName = null;
    target.balanceView = null;
    target.userImage = null;
    target.statusButton = null;
    target.playedValue = null;
    target.streakValue = null;
    target.coinValue = null;
    target.friendsValue = null;
    target.streakSection = null;

    // Removing the listener stops the close view from referring to the binding and the dialog
    // after unbind.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
