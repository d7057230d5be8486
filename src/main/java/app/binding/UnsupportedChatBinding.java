/*
 * Inflates or wraps a ConstraintLayout layout and resolves an image view and two text views by id;
 * bind throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class UnsupportedChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from id uAvatar; name below comes from uName.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  /**
   * Typed as TextView, so the layout view with this id must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView updateButton;

  public UnsupportedChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView name, @NonNull TextView updateButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static UnsupportedChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the if below performs the attach, so bind receives the
    // inflated root in both cases.
    View root = inflater.inflate(R.layout.layout_un_supported_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uAvatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.uAvatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.uName;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.uName);
      if (name == null) {
        break missingId;
      }

      id = R.id.updateButton;
      TextView updateButton = ViewBindings.findChildViewById(rootView, R.id.updateButton);
      if (updateButton == null) {
        break missingId;
      }

      // The root cast comes last, after all three ids have been found.
      return new UnsupportedChatBinding((ConstraintLayout) rootView, avatar, name, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
