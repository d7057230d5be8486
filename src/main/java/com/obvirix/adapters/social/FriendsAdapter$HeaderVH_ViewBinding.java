/*
 * ButterKnife binding for FriendsAdapter.HeaderVH: sets the holder's title TextView from the
 * header row and clears it in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$HeaderVH_ViewBinding implements Unbinder {
  private FriendsAdapter.HeaderVH target;

  /**
   * Throws naming the field if the header layout lacks the title id or it is not a TextView.
   */
  public FriendsAdapter$HeaderVH_ViewBinding(FriendsAdapter.HeaderVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.social_friends_header_title, "field 'title'", TextView.class);
  }

  /**
   * A second call throws, since target has been cleared.
   */
  @Override
  public void unbind() {
    FriendsAdapter.HeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
