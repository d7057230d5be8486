/*
 * Wraps the item_avatar layout, whose root view is itself the avatar ImageView, so no child lookup
 * is needed. inflate builds the view, and bind wraps it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;

public final class AvatarItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView avatarImage;

  public AvatarItemBinding(@NonNull ImageView rootView, @NonNull ImageView avatarImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. The root is added
    // to parent by hand only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView avatarImage = (ImageView) rootView;

    // Both fields receive the same view, so rootView and avatarImage are one object after bind.
    return new AvatarItemBinding(avatarImage, avatarImage);
  }
}
