/*
 * Gives typed access to one FrameLayout inside a ConstraintLayout root. There is only bind, so the
 * caller passes an already inflated root; the single lookup either yields the container or throws
 * an exception naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ProfilePlayerBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout profilePlayerContainer;

  public ProfilePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout profilePlayerContainer) {
    this.rootView = rootView;
    this.profilePlayerContainer = profilePlayerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.profilePlayerContainer;
      FrameLayout profilePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (profilePlayerContainer == null) {
        break missingId;
      }

      // The root cast happens after the lookup; a root of another type throws ClassCastException,
      // not the missing-view exception.
      return new ProfilePlayerBinding((ConstraintLayout) rootView, profilePlayerContainer);
    }
    // With a single lookup, id here is always the container's constant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
