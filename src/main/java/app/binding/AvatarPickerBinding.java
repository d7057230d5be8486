/*
 * Holds typed references to the views of an avatar-picking screen whose root is a LinearLayout.
 * The static bind method looks up ten child IDs under a given root in a fixed order and casts each
 * result to its expected class. Only when all ten are found does it pass them, with the root, to
 * the constructor; otherwise it throws, naming the first ID it could not find. getRoot returns the
 * same root object that was given to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlitaTextView avatarErrorTitle;

  @NonNull
  public final RecyclerView avatarRecyclerView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout emptyAvatarView;

  @NonNull
  public final ImageView ring;

  @NonNull
  public final AlitaTextView saveButton;

  @NonNull
  public final ImageView streamerErrorImage;

  @NonNull
  public final AlitaTextView streamerErrorMessage;

  @NonNull
  public final AlitaTextView toolbarTitle;

  @NonNull
  public final ImageView userAvatar;

  public AvatarPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AlitaTextView avatarErrorTitle, @NonNull RecyclerView avatarRecyclerView,
      @NonNull ImageView backButton, @NonNull RelativeLayout emptyAvatarView,
      @NonNull ImageView ring, @NonNull AlitaTextView saveButton,
      @NonNull ImageView streamerErrorImage, @NonNull AlitaTextView streamerErrorMessage,
      @NonNull AlitaTextView toolbarTitle, @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.avatarErrorTitle = avatarErrorTitle;
    this.avatarRecyclerView = avatarRecyclerView;
    this.backButton = backButton;
    this.emptyAvatarView = emptyAvatarView;
    this.ring = ring;
    this.saveButton = saveButton;
    this.streamerErrorImage = streamerErrorImage;
    this.streamerErrorMessage = streamerErrorMessage;
    this.toolbarTitle = toolbarTitle;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error code
    // below, with id still holding the ID that failed. Example: if R.id.ring is absent, the first
    // four lookups succeed, id is set to R.id.ring, the null check breaks out, and the message
    // ends with that ID's resource name.
    missingId: {
      id = R.id.AvatarErrorTitle;
      // Each cast assumes the layout declares this ID with this view class; a different class
      // gives a ClassCastException rather than the missing-view message.
      AlitaTextView avatarErrorTitle = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (avatarErrorTitle == null) {
        break missingId;
      }

      // Field and ID names differ here: avatarRecyclerView is read from R.id.avatarRV, as
      // saveButton is from R.id.saveBtn and streamerErrorImage from R.id.streamerErrorImageView.
      id = R.id.avatarRV;
      RecyclerView avatarRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (avatarRecyclerView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyAvatarView;
      RelativeLayout emptyAvatarView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyAvatarView == null) {
        break missingId;
      }

      id = R.id.ring;
      ImageView ring = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ring == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      AlitaTextView saveButton = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.streamerErrorImageView;
      ImageView streamerErrorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (streamerErrorImage == null) {
        break missingId;
      }

      id = R.id.streamerErrorMessage;
      AlitaTextView streamerErrorMessage = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (streamerErrorMessage == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AlitaTextView toolbarTitle = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so bind on a view that is not a LinearLayout fails
      // here with ClassCastException after every child was found.
      return new AvatarPickerBinding((LinearLayout) rootView, avatarErrorTitle, avatarRecyclerView,
          backButton, emptyAvatarView, ring, saveButton, streamerErrorImage, streamerErrorMessage,
          toolbarTitle, userAvatar);
    }
    // getResourceName gives a name of the form package:id/entry for the failing ID, so the message
    // identifies the view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
