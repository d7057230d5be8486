/*
 * Holds typed references to the views of the moderator tutorial screen from
 * R.layout.activity_moderator_tutorial, including a media3 PlayerView, a progress bar and start
 * and close controls. Both inflate overloads end in bind. bind resolves nine child views by id in
 * declaration order and builds the holder only when every one is present; otherwise it throws,
 * naming the first missing id. The fields are final and set once, so a binding always refers to
 * the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ModeratorTutorialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final ConstraintLayout lowerContainer;

  @NonNull
  public final ConstraintLayout upperContainer;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView introImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView welcome;

  @NonNull
  public final PlayerView videoPlayer;

  public ModeratorTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton startButton, @NonNull ConstraintLayout lowerContainer,
      @NonNull ConstraintLayout upperContainer, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView introImage, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView welcome,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.lowerContainer = lowerContainer;
    this.upperContainer = upperContainer;
    this.closeIcon = closeIcon;
    this.introImage = introImage;
    this.progress = progress;
    this.description = description;
    this.welcome = welcome;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout parameters from a
   * container and the caller must place the returned root itself.
   */
  @NonNull
  public static ModeratorTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeratorTutorialBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, so a null parent is accepted only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_moderator_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeratorTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null: if btnStartMod and container_lower are
    // found but container_upper is not, the block is left with id equal to R.id.container_upper
    // and the remaining six views are never searched.
    missingId: {
      id = R.id.btnStartMod;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.container_lower;
      ConstraintLayout lowerContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowerContainer == null) {
        break missingId;
      }

      id = R.id.container_upper;
      ConstraintLayout upperContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperContainer == null) {
        break missingId;
      }

      id = R.id.ic_cross;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivModIntro;
      AppCompatImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.playerProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      AppCompatTextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      id = R.id.video_player;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups pass, so a root of a different
      // type shows up as a ClassCastException here, not as a missing-view message.
      return new ModeratorTutorialBinding((ConstraintLayout) rootView, startButton, lowerContainer,
          upperContainer, closeIcon, introImage, progress, description, welcome, videoPlayer);
    }
    // getResourceName turns the stored int id back into its package-qualified resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
