/*
 * ButterKnife binding for FriendsAdapter.FriendSearchVH: looks up the search result's avatar and
 * name views in the row and sets them on the holder, then clears them in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$FriendSearchVH_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendSearchVH target;

  /**
   * A missing id or a view of the wrong class makes construction fail with an exception naming the
   * field.
   */
  public FriendsAdapter$FriendSearchVH_ViewBinding(FriendsAdapter.FriendSearchVH target,
      View source) {
    this.target = target;

    target.friendAvatar = Utils.findRequiredViewAsType(source, R.id.friend_search_loco_avatar, "field 'friendAvatar'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.friend_search_loco_name, "field 'friendName'", TextView.class);
  }

  /**
   * Clearing target first makes a repeated unbind() throw instead of silently clearing twice.
   */
  @Override
  public void unbind() {
    FriendsAdapter.FriendSearchVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendAvatar = null;
    target.friendName = null;
  }
}
