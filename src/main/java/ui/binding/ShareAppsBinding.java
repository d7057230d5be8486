/*
 * Binds one item layout whose ConstraintLayout root holds an image view and a name text view.
 * inflate() builds layout_share_apps and calls bind(), which casts the root, looks up the two
 * children and returns a binding. A missing child produces a NullPointerException naming its id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.R;

public final class ShareAppsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvName;

  public ShareAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.ivImage = ivImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareAppsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-derived layout params without
    // attaching it; the addView below attaches only on request, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.layout_share_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() checks the fresh tree at once, so a layout without ivImage or tvName fails inside
    // inflate() itself.
    return bind(root);
  }

  @NonNull
  public static ShareAppsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // containerView is the root itself, cast before the lookups; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and containerView hold the
      // same reference.
      return new ShareAppsBinding((ConstraintLayout) rootView, containerView, ivImage, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
