/*
 * Wraps a view tree whose root is a RelativeLayout and holds typed references to five of its
 * descendants, each found by resource id. The static bind method looks the ids up in a fixed order
 * and casts each result to its declared type. It then passes all five, with the cast root, into
 * the constructor, and getRoot hands back that same root. If any lookup returns null, construction
 * stops and a NullPointerException names the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterSelectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView downImage;

  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final RelativeLayout filterSelectionLayout;

  @NonNull
  public final AlitaTextView filterText;

  @NonNull
  public final AlitaTextView filterTitle;

  public FilterSelectionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView downImage,
      @NonNull ImageView filterImage, @NonNull RelativeLayout filterSelectionLayout,
      @NonNull AlitaTextView filterText, @NonNull AlitaTextView filterTitle) {
    this.rootView = rootView;
    this.downImage = downImage;
    this.filterImage = filterImage;
    this.filterSelectionLayout = filterSelectionLayout;
    this.filterText = filterText;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass a view whose runtime type is RelativeLayout, because the root is cast on
   * success. A found child of the wrong class fails its own cast with ClassCastException instead
   * of the missing-view exception.
   */
  @NonNull
  public static FilterSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is stored before each lookup so that a break leaves exactly the id that failed. For
      // example, with filterImage and filterText both absent, downImage resolves, the filterImage
      // lookup returns null, and only filterImage is reported.
      id = R.id.downImage;
      ImageView downImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downImage == null) {
        break missingId;
      }

      id = R.id.filterImage;
      ImageView filterImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.filterSelectionLayout;
      RelativeLayout filterSelectionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterSelectionLayout == null) {
        break missingId;
      }

      id = R.id.filterText;
      AlitaTextView filterText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.filterTitle;
      AlitaTextView filterTitle = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      return new FilterSelectionBinding((RelativeLayout) rootView, downImage, filterImage,
          filterSelectionLayout, filterText, filterTitle);
    }
    // getResourceName returns the package:type/entry form, so the message carries the qualified id
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
