/*
 * ButterKnife binding for FriendsAdapter.ViewAllVH: sets the holder's single view-all button from
 * the row view and clears it in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$ViewAllVH_ViewBinding implements Unbinder {
  private FriendsAdapter.ViewAllVH target;

  /**
   * Throws naming the field if the view-all layout lacks the button id or it is not a Button.
   */
  public FriendsAdapter$ViewAllVH_ViewBinding(FriendsAdapter.ViewAllVH target, View source) {
    this.target = target;

    target.viewAllBtn = Utils.findRequiredViewAsType(source, R.id.social_view_all_action_btn, "field 'viewAllBtn'", Button.class);
  }

  /**
   * Works once; later calls throw IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.ViewAllVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAllBtn = null;
  }
}
