/*
 * Links FriendsPreviewFragment to its layout. The constructor looks up the three views by id and
 * stores them in the fragment's fields; unbind clears those fields and the target.
 */
package com.obvirix.fragments.social;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

public class FriendsPreviewFragment_ViewBinding implements Unbinder {
  private FriendsPreviewFragment target;

  public FriendsPreviewFragment_ViewBinding(FriendsPreviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing or has another type.
    target.friendsRV = Utils.findRequiredViewAsType(source, R.id.social_friends_rv, "field 'friendsRV'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.preview_progress, "field 'progress'", RotateLoading.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FriendsPreviewFragment target = this.target;
    // A second unbind call throws, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendsRV = null;
    target.progress = null;
    target.mSwipeRefreshLayout = null;
  }
}
