/*
 * Binds the achievements list item layout to typed fields. inflate creates the view tree and hands
 * it to bind, which looks up the trophy image and the user avatar by ID under the root and stores
 * them with the root in one holder whose fields are all final.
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

import com.showtimeapp.R;

public final class AchievementsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView trophyImage;

  @NonNull
  public final ImageView userAvatar;

  public AchievementsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView trophyImage, @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.trophyImage = trophyImage;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the parent only supplies layout params, and it is
    // attached by addView when requested. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.achievements_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.trophy_img;
      ImageView trophyImage = ViewBindings.findChildViewById(rootView, id);
      if (trophyImage == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AchievementsItemBinding((ConstraintLayout) rootView, trophyImage, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
