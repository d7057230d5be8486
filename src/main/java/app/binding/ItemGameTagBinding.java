/*
 * Binds a game tag item made of a ConstraintLayout root, an ImageView and an AlitaTextView.
 * inflate creates the layout and optionally attaches it. bind finds both children by id before
 * constructing the binding, and throws with the resource name of the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.dorvero.ng.R;

public final class ItemGameTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final AlitaTextView tagView;

  public ItemGameTagBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView selected,
      @NonNull AlitaTextView tagView) {
    this.rootView = rootView;
    this.selected = selected;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameTagBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.showtimeapp.R even though the unqualified R in this file is
    // com.dorvero.ng.R; passing false and adding through addView means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(com.showtimeapp.R.layout.item_game_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameTagBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // selected resolves through com.dorvero.ng.R and tagView through com.showtimeapp.R; each must
      // match an id in the inflated layout.
      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tagView;
      AlitaTextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemGameTagBinding((ConstraintLayout) rootView, selected, tagView);
    }
    // For a missing tagView the message ends with a name of the form package:id/tagView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
