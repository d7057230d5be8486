/*
 * ButterKnife binding for the leaderboard fragment: it finds the empty-state container, its text
 * and image, and the infinite list, all as required views, so a layout missing any of those ids
 * throws during binding. The empty container is bound as a plain View because the fragment only
 * hands it to the list. unbind clears all four fields and the target.
 */
package com.obvirix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.InfiniteRecyclerView;
import com.showtimeapp.R;

public class CustomContestLeaderBoardFragment_ViewBinding implements Unbinder {
  private CustomContestLeaderBoardFragment target;

  @UiThread
  public CustomContestLeaderBoardFragment_ViewBinding(CustomContestLeaderBoardFragment target,
      View source) {
    this.target = target;

    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyViewTextView = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'mEmptyViewTextView'", TextView.class);
    target.mEmptyViewImageView = Utils.findRequiredViewAsType(source, R.id.empty_view_image, "field 'mEmptyViewImageView'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leaderBoard, "field 'mRecyclerView'", InfiniteRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomContestLeaderBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind trips the null check above and throws
    // IllegalStateException.
    this.target = null;

    target.mEmptyView = null;
    target.mEmptyViewTextView = null;
    target.mEmptyViewImageView = null;
    target.mRecyclerView = null;
  }
}
