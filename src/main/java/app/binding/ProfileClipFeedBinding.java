/*
 * Binds a profile clip feed item: a ConstraintLayout root with a thumbnail frame, thumbnail
 * images, a title, a view count, an upload status and retry control, a progress indicator, two
 * shadow views and an actions image. inflate creates the tree and calls bind. bind resolves twelve
 * children by ID in a fixed order and then wraps them with the root. One field, contentLayout, is
 * the root itself rather than a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.showtimeapp.R;

public final class ProfileClipFeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionsCta;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View bottomLayoutShadow;

  @NonNull
  public final FrameLayout clipThumbnail;

  @NonNull
  public final TextView clipTitle;

  /**
   * contentLayout and rootView hold the same ConstraintLayout object, so changes made through
   * either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View fullShadow;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ImageView thumbnailIcon;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageView uploadRetry;

  @NonNull
  public final TextView uploadStatus;

  @NonNull
  public final TextView viewCount;

  /**
   * The constructor takes contentLayout right after progressBar, while the fields declare it after
   * clipTitle. Arguments follow this parameter list, not the field order.
   */
  public ProfileClipFeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionsCta,
      @NonNull ConstraintLayout bottomLayout, @NonNull View bottomLayoutShadow,
      @NonNull FrameLayout clipThumbnail, @NonNull TextView clipTitle,
      @NonNull View fullShadow, @NonNull LinearProgressIndicator progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView thumbnailIcon,
      @NonNull ImageView thumbnailImage, @NonNull ImageView uploadRetry,
      @NonNull TextView uploadStatus, @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.actionsCta = actionsCta;
    this.bottomLayout = bottomLayout;
    this.bottomLayoutShadow = bottomLayoutShadow;
    this.clipThumbnail = clipThumbnail;
    this.clipTitle = clipTitle;
    this.contentLayout = contentLayout;
    this.fullShadow = fullShadow;
    this.progressBar = progressBar;
    this.thumbnailIcon = thumbnailIcon;
    this.thumbnailImage = thumbnailImage;
    this.uploadRetry = uploadRetry;
    this.uploadStatus = uploadStatus;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileClipFeedBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and addView attaches it on request; parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.profile_clip_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileClipFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.actions_cta;
      ImageView actionsCta = ViewBindings.findChildViewById(rootView, id);
      if (actionsCta == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // bottomLayoutShadow and fullShadow are bound as plain View, so any view class in the layout
      // satisfies these two lookups.
      id = R.id.bottomLayoutShadow;
      View bottomLayoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutShadow == null) {
        break missingId;
      }

      id = R.id.clip_thumbnail;
      FrameLayout clipThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (clipThumbnail == null) {
        break missingId;
      }

      id = R.id.clip_title;
      TextView clipTitle = ViewBindings.findChildViewById(rootView, id);
      if (clipTitle == null) {
        break missingId;
      }

      id = R.id.fullShadow;
      View fullShadow = ViewBindings.findChildViewById(rootView, id);
      if (fullShadow == null) {
        break missingId;
      }

      // The progress bar ID comes from a library's R class rather than the app's. The view found
      // under it must be a LinearProgressIndicator for the assignment to hold.
      id = com.facebook.R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup runs here, so contentLayout can never be the missing view. The cast needs a
      // ConstraintLayout root, as the cast at the return does too.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.thumbnail_icon;
      ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.upload_retry;
      ImageView uploadRetry = ViewBindings.findChildViewById(rootView, id);
      if (uploadRetry == null) {
        break missingId;
      }

      id = R.id.upload_status;
      TextView uploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatus == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      return new ProfileClipFeedBinding((ConstraintLayout) rootView, actionsCta, bottomLayout,
          bottomLayoutShadow, clipThumbnail, clipTitle, fullShadow, progressBar, contentLayout,
          thumbnailIcon, thumbnailImage, uploadRetry, uploadStatus, viewCount);
    }
    // For example, if upload_retry is absent, the nine earlier lookups succeed and id holds
    // R.id.upload_retry, so the message names it. upload_status and view_count are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
