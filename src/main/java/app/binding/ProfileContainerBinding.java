/*
 * Binds a LinearLayout root to its one required child, a FrameLayout found by id. No inflate is
 * offered, so callers pass an already inflated root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ProfileContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout profileContainer;

  public ProfileContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout profileContainer) {
    this.rootView = rootView;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profileContainer;
      // With a single lookup, the thrown message can only name profileContainer. bind also needs
      // the root to be a LinearLayout for the cast below.
      FrameLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      return new ProfileContainerBinding((LinearLayout) rootView, profileContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
