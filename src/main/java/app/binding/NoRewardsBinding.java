/*
 * Binds the empty-rewards item: a ConstraintLayout root and the image inside it. inflate builds
 * the layout and hands it to bind, which reuses the root as contentLayout and searches only for
 * the image.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class NoRewardsBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView noRewardsImage;

  public NoRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView noRewardsImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.noRewardsImage = noRewardsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoRewardsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_no_rewards_for_you, parent, false);
    // parent must be non-null when attachToParent is true. The inflater uses parent only for
    // layout parameters, because its own attach flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before the lookup, so a wrong root type throws ClassCastException even if
      // the image exists. rootView and contentLayout end up as the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivNoRewards;
      AppCompatImageView noRewardsImage = ViewBindings.findChildViewById(rootView, id);
      if (noRewardsImage == null) {
        break missingId;
      }

      return new NoRewardsBinding((ConstraintLayout) rootView, contentLayout, noRewardsImage);
    }
    // Only one lookup can fail, so the message always names the image id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
