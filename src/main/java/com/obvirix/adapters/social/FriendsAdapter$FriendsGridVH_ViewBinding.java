/*
 * ButterKnife binding for FriendsAdapter.FriendsGridVH: fills the holder's view-all button and the
 * LinearLayout that later receives one cell per friend, and nulls both in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$FriendsGridVH_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendsGridVH target;

  /**
   * Both ids must be present in the inflated horizontal row layout, or the lookup throws naming
   * the field.
   */
  public FriendsAdapter$FriendsGridVH_ViewBinding(FriendsAdapter.FriendsGridVH target,
      View source) {
    this.target = target;

    target.viewAll = Utils.findRequiredViewAsType(source, R.id.social_friends_view_all, "field 'viewAll'", Button.class);
    target.friendsList = Utils.findRequiredViewAsType(source, R.id.social_friends_list, "field 'friendsList'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is already null.
   */
  @Override
  public void unbind() {
    FriendsAdapter.FriendsGridVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAll = null;
    target.friendsList = null;
  }
}
