/*
 * Holds typed references to the username setup fragment layout: a FrameLayout root with an avatar
 * area and its upload progress, the username input with its status and suggestion texts, titles,
 * an error text, a FrameLayout under the progressBar ID, and the create-profile button. inflate
 * builds the layout and hands it to bind. bind finds twelve children by ID in a fixed order and
 * constructs the binding only when all are present; otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class UsernameSetupFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final Button createProfileBtn;

  @NonNull
  public final AlitaTextView errorText;

  @NonNull
  public final ProgressBar imageUploadingProgress;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final AlitaTextView subTitle;

  @NonNull
  public final AlitaTextView suggestedUserName;

  @NonNull
  public final AlitaTextView title;

  @NonNull
  public final ImageView updateAvatarImage;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final AlitaEditText userNameInput;

  @NonNull
  public final TextView userNameStatus;

  public UsernameSetupFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout avatarLayout, @NonNull Button createProfileBtn,
      @NonNull AlitaTextView errorText, @NonNull ProgressBar imageUploadingProgress,
      @NonNull FrameLayout progressBar, @NonNull AlitaTextView subTitle,
      @NonNull AlitaTextView suggestedUserName, @NonNull AlitaTextView title,
      @NonNull ImageView updateAvatarImage, @NonNull ImageView userAvatar,
      @NonNull AlitaEditText userNameInput, @NonNull TextView userNameStatus) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.createProfileBtn = createProfileBtn;
    this.errorText = errorText;
    this.imageUploadingProgress = imageUploadingProgress;
    this.progressBar = progressBar;
    this.subTitle = subTitle;
    this.suggestedUserName = suggestedUserName;
    this.title = title;
    this.updateAvatarImage = updateAvatarImage;
    this.userAvatar = userAvatar;
    this.userNameInput = userNameInput;
    this.userNameStatus = userNameStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernameSetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root parent-derived layout
    // params. When attachToParent is true, the root is then added with addView, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_username_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernameSetupFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.createProfileBtn;
      Button createProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (createProfileBtn == null) {
        break missingId;
      }

      // Several field names differ from their IDs: errorText is found as errorTV and userNameInput
      // as userNameET. Renaming an ID in the layout therefore means changing it here, not the
      // field.
      id = R.id.errorTV;
      AlitaTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.imageUploadingProgress;
      ProgressBar imageUploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadingProgress == null) {
        break missingId;
      }

      // progressBar is typed as a FrameLayout, not a ProgressBar; the ProgressBar in this layout
      // is imageUploadingProgress. The generic lookup is cast on assignment, so a view of another
      // type under this ID throws ClassCastException here.
      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AlitaTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.suggestedUserName;
      AlitaTextView suggestedUserName = ViewBindings.findChildViewById(rootView, id);
      if (suggestedUserName == null) {
        break missingId;
      }

      // This ID is read from a different package's R class than the one imported above. The lookup
      // matches whatever integer that field holds, and the view found must be an AlitaTextView.
      id = com.hbb20.R.id.title;
      AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.updateAvatarImage;
      ImageView updateAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (updateAvatarImage == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userNameET;
      AlitaEditText userNameInput = ViewBindings.findChildViewById(rootView, id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.userNameStatus;
      TextView userNameStatus = ViewBindings.findChildViewById(rootView, id);
      if (userNameStatus == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeeded. The root is cast to FrameLayout
      // only now, so a wrong root type is reported after the children are checked, as a
      // ClassCastException.
      return new UsernameSetupFragmentBinding((FrameLayout) rootView, avatarLayout, createProfileBtn,
          errorText, imageUploadingProgress, progressBar, subTitle, suggestedUserName, title,
          updateAvatarImage, userAvatar, userNameInput, userNameStatus);
    }
    // id still holds the ID of the failed lookup. For example, if userAvatar is absent and every
    // earlier child was found, the message names the userAvatar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
