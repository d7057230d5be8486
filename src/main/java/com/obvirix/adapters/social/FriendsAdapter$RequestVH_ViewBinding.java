/*
 * ButterKnife binding for FriendsAdapter.RequestVH: fills the friend-request row's name, photo,
 * accept and decline buttons and shimmer layout on the holder, and unbind() nulls them.
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class FriendsAdapter$RequestVH_ViewBinding implements Unbinder {
  private FriendsAdapter.RequestVH target;

  /**
   * The accept and decline ids must resolve to LocoTextView, not to a plain Button; a missing id
   * or another view class throws an exception naming the field.
   */
  public FriendsAdapter$RequestVH_ViewBinding(FriendsAdapter.RequestVH target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.request_friend_name, "field 'userName'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.request_friend_avatar, "field 'userPhoto'", ImageView.class);
    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.social_friends_accept_btn, "field 'acceptBtn'", LocoTextView.class);
    target.declineBtn = Utils.findRequiredViewAsType(source, R.id.social_friends_reject_btn, "field 'declineBtn'", LocoTextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.shimmer_request, "field 'progress'", ShimmerLayout.class);
  }

  /**
   * Clears target before the fields, so any repeated call fails at the null check with
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.RequestVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userPhoto = null;
    target.acceptBtn = null;
    target.declineBtn = null;
    target.progress = null;
  }
}
