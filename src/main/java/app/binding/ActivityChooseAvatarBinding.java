package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_choose_avatar that its screen reads. */
public final class ActivityChooseAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final RecyclerView avatarRV;

  @NonNull
  public final TextView emptyAvatarView;

  @NonNull
  public final TextView saveButton;

  public ActivityChooseAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView userAvatar, @NonNull RecyclerView avatarRV, @NonNull TextView emptyAvatarView, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.userAvatar = userAvatar;
    this.avatarRV = avatarRV;
    this.emptyAvatarView = emptyAvatarView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.avatar_rv;
      RecyclerView avatarRV = ViewBindings.findChildViewById(rootView, id);
      if (avatarRV == null) {
        break missingId;
      }

      id = R.id.empty_avatar_view;
      TextView emptyAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (emptyAvatarView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivityChooseAvatarBinding((LinearLayout) rootView, backButton, userAvatar, avatarRV, emptyAvatarView, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
