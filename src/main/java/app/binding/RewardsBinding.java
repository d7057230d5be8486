/*
 * Binds a LinearLayoutCompat screen with a toolbar card, back icon, heading text and frame
 * container, and exposes them as final fields. Only bind is offered, so the root comes from the
 * caller. Lookups run in this order: container, back icon, toolbar, heading. The first absent
 * child aborts with an exception that names it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsBinding implements ViewBinding {

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CardView rewardsToolbarCard;

  @NonNull
  public final AppCompatTextView toolbarHeadingText;

  public RewardsBinding(@NonNull LinearLayoutCompat rootView, @NonNull FrameLayout containerLayout,
      @NonNull ImageView ivBack, @NonNull CardView rewardsToolbarCard,
      @NonNull AppCompatTextView toolbarHeadingText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivBack = ivBack;
    this.rewardsToolbarCard = rewardsToolbarCard;
    this.toolbarHeadingText = toolbarHeadingText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The field is named containerLayout but its id is containerRewards; renaming one does not
      // change the other.
      id = R.id.containerRewards;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rewardsToolbar;
      CardView rewardsToolbarCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardsToolbarCard == null) {
        break missingId;
      }

      // ClipsBinding looks up the same heading id, but each search is limited to its own root's
      // descendants, so the two layouts do not interfere.
      id = R.id.toolbarHeading;
      AppCompatTextView toolbarHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeadingText == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat comes only after every child is found; a different root
      // type throws ClassCastException here.
      return new RewardsBinding((LinearLayoutCompat) rootView, containerLayout, ivBack,
          rewardsToolbarCard, toolbarHeadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
