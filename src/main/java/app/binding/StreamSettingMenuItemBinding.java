/*
 * Binds the stream setting menu item layout: a ConstraintLayout root with an ImageView, selected,
 * and a text view exposed as label. bind finds both by id and throws a NullPointerException naming
 * the first one missing; inflate loads item_stream_setting_menu and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvero.ng.R;

public final class StreamSettingMenuItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final AppCompatTextView label;

  public StreamSettingMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selected, @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.selected = selected;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamSettingMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected;;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // If selected was found but this lookup fails, id now holds the tvLabel id, so the message
      // names tvLabel rather than label.
      id = com.showtimeapp.R.id.tvLabel;;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top-level view is not a ConstraintLayout.
      return new StreamSettingMenuItemBinding((ConstraintLayout) rootView, selected, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StreamSettingMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.showtimeapp.R.layout.item_stream_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
