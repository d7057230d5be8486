/*
 * Binds FriendsListActivity's recycler, spinner, title and back button from the given root view,
 * and routes debounced back-button clicks to onClick. unbind nulls the fields and removes the
 * listener, so the button no longer references the activity.
 */
package com.obvirix.activities.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

public class FriendsListActivity_ViewBinding implements Unbinder {
  private FriendsListActivity target;

  private View backButtonView;

  public FriendsListActivity_ViewBinding(final FriendsListActivity target, View source) {
    this.target = target;

    View view;
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'rvFriends'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.list_progress, "field 'progress'", RotateLoading.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'title'", TextView.class);
    // One lookup serves both the back field and the click handler; castView then checks that the
    // same view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.list_back_btn, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.list_back_btn, "field 'back'", ImageButton.class);
    // Kept separately because target.back is nulled on unbind, but the listener still has to be
    // removed from this view.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FriendsListActivity target = this.target;
    // unbind is single-use: target is nulled first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFriends = null;
    target.progress = null;
    target.title = null;
    target.back = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
