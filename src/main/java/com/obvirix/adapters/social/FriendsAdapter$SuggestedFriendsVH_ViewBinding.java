/*
 * ButterKnife binding for FriendsAdapter.SuggestedFriendsVH: looks up the suggested friend row's
 * name, photo, LocoButton action and shimmer layout and stores them in the holder, and unbind()
 * nulls them.
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoButton;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class FriendsAdapter$SuggestedFriendsVH_ViewBinding implements Unbinder {
  private FriendsAdapter.SuggestedFriendsVH target;

  /**
   * The action id must resolve to LocoButton, because bindSuggestedFriend calls setAlignText on
   * it; any missing id or other view class throws naming the field.
   */
  public FriendsAdapter$SuggestedFriendsVH_ViewBinding(FriendsAdapter.SuggestedFriendsVH target,
      View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.friend_loco_name, "field 'contactName'", TextView.class);
    target.contactPhoto = Utils.findRequiredViewAsType(source, R.id.friend_loco_avatar, "field 'contactPhoto'", ImageView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.social_loco_friend_action_btn, "field 'action'", LocoButton.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.shimmer_suggested, "field 'progress'", ShimmerLayout.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.SuggestedFriendsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.contactPhoto = null;
    target.action = null;
    target.progress = null;
  }
}
