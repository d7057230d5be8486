/*
 * ButterKnife binding for FriendsAdapter.FriendsVH: finds the friend row's name, avatar and stroke
 * container by id and sets them on the holder, and nulls them in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$FriendsVH_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendsVH target;

  /**
   * The stroke container must exist here, because the FriendsVH constructor reads its background
   * straight after binding; any missing id throws naming the field.
   */
  public FriendsAdapter$FriendsVH_ViewBinding(FriendsAdapter.FriendsVH target, View source) {
    this.target = target;

    target.friendName = Utils.findRequiredViewAsType(source, R.id.friend_name, "field 'friendName'", TextView.class);
    target.friendAvatar = Utils.findRequiredViewAsType(source, R.id.friend_avatar, "field 'friendAvatar'", ImageView.class);
    target.strokeView = Utils.findRequiredViewAsType(source, R.id.stroke_view, "field 'strokeView'", RelativeLayout.class);
  }

  /**
   * Callable once per binding; later calls throw IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.FriendsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendName = null;
    target.friendAvatar = null;
    target.strokeView = null;
  }
}
