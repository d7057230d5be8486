/*
 * ButterKnife binding for FriendsAdapter.SearchVH: finds the search status row's spinner and
 * message text and sets them on the holder, then releases them in unbind().
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$SearchVH_ViewBinding implements Unbinder {
  private FriendsAdapter.SearchVH target;

  /**
   * The spinner must be a ProgressBar, because SearchVH recolors its indeterminate drawable right
   * after binding.
   */
  public FriendsAdapter$SearchVH_ViewBinding(FriendsAdapter.SearchVH target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.search_loading, "field 'progress'", ProgressBar.class);
    target.noResults = Utils.findRequiredViewAsType(source, R.id.search_no_results, "field 'noResults'", TextView.class);
  }

  /**
   * Throws IllegalStateException if the bindings were already cleared.
   */
  @Override
  public void unbind() {
    FriendsAdapter.SearchVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.noResults = null;
  }
}
