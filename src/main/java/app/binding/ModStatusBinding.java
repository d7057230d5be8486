/*
 * Binds a ConstraintLayout row that holds an image and two text views, and exposes them as final
 * fields. bind looks up the image first, then the active text and the mod-view text, and stops at
 * the first one that is missing. There is no inflate, so the root must already exist.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.R;

public final class ModStatusBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView activeText;

  @NonNull
  public final AppCompatTextView modViewText;

  public ModStatusBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView activeText, @NonNull AppCompatTextView modViewText) {
    this.rootView = rootView;
    this.image = image;
    this.activeText = activeText;
    this.modViewText = modViewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // R here is imported from another package, so this id comes from that class, while the two
      // text ids below use the app's fully qualified R.
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvActive;
      AppCompatTextView activeText = ViewBindings.findChildViewById(rootView, id);
      if (activeText == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvModView;
      AppCompatTextView modViewText = ViewBindings.findChildViewById(rootView, id);
      if (modViewText == null) {
        break missingId;
      }

      // The root is cast only now; a root that is not a ConstraintLayout throws ClassCastException
      // even after all three children were found.
      return new ModStatusBinding((ConstraintLayout) rootView, image, activeText, modViewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
