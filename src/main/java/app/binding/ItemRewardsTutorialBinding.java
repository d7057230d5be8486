/*
 * Binds the rewards tutorial item. inflate creates the layout tree, optionally adds it to a parent
 * and passes it to bind. bind resolves six required descendants, including three vertical
 * Guidelines and one horizontal Guideline, and wraps them with the FrameLayout root. Any absent id
 * stops binding with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemRewardsTutorialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the horizontalGuidLine id; missing-view messages use that id spelling, not this
   * field name.
   */
  @NonNull
  public final Guideline horizontalGuideLine;

  /**
   * Resolved with an id from com.otpless.R, not the screen's own R, so the layout must give this
   * ConstraintLayout that exact id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView myAvatarImage;

  @NonNull
  public final Guideline verticalGuideLine;

  @NonNull
  public final Guideline verticalGuideLine2;

  @NonNull
  public final Guideline verticalGuideLine3;

  public ItemRewardsTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline horizontalGuideLine, @NonNull ConstraintLayout layout,
      @NonNull ImageView myAvatarImage, @NonNull Guideline verticalGuideLine,
      @NonNull Guideline verticalGuideLine2, @NonNull Guideline verticalGuideLine3) {
    this.rootView = rootView;
    this.horizontalGuideLine = horizontalGuideLine;
    this.layout = layout;
    this.myAvatarImage = myAvatarImage;
    this.verticalGuideLine = verticalGuideLine;
    this.verticalGuideLine2 = verticalGuideLine2;
    this.verticalGuideLine3 = verticalGuideLine3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardsTutorialBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the root take layout params from a non-null parent, while the
    // attach, if requested, is done by addView below, which throws NullPointerException for a null
    // parent.
    View root = inflater.inflate(R.layout.item_rewards_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardsTutorialBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // When a lookup breaks out, id holds its value; with both verticalGuidLine2 and
    // verticalGuidLine3 absent, only verticalGuidLine2 is reported, because the scan stops there.
    missingId: {
      id = R.id.horizontalGuidLine;
      Guideline horizontalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideLine == null) {
        break missingId;
      }

      id = com.otpless.R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.myAvatarImage;
      ImageView myAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (myAvatarImage == null) {
        break missingId;
      }

      id = R.id.verticalGuidLine;
      Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      id = R.id.verticalGuidLine2;
      Guideline verticalGuideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine2 == null) {
        break missingId;
      }

      id = R.id.verticalGuidLine3;
      Guideline verticalGuideLine3 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine3 == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup has passed, so a wrong root type shows
      // up as ClassCastException rather than a missing-view error.
      return new ItemRewardsTutorialBinding((FrameLayout) rootView, horizontalGuideLine, layout,
          myAvatarImage, verticalGuideLine, verticalGuideLine2, verticalGuideLine3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
