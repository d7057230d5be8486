/*
 * Binds one list row of seven children under a ConstraintLayout root: endIcon, liveIndicator,
 * subTitleTextView, titleLayout, titleTextView, userImage and verifiedIndicator. inflate builds
 * thumbnail_title_sub_title_item and passes the root to bind. bind looks up each child in field
 * order and throws on the first absent id, naming it. The binding only holds references, so
 * showing or hiding the live and verified indicators is left to callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailTitleSubTitleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView endIcon;

  /**
   * A custom AlitaTextView; bind's cast fails if the live_indicator view is a plain TextView.
   */
  @NonNull
  public final AlitaTextView liveIndicator;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ImageView verifiedIndicator;

  /**
   * Stores references without checks. bind calls this only after all seven children were found.
   */
  public ThumbnailTitleSubTitleItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView endIcon, @NonNull AlitaTextView liveIndicator,
      @NonNull TextView subTitleTextView, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleTextView, @NonNull ImageView userImage,
      @NonNull ImageView verifiedIndicator) {
    this.root = root;
    this.endIcon = endIcon;
    this.liveIndicator = liveIndicator;
    this.subTitleTextView = subTitleTextView;
    this.titleLayout = titleLayout;
    this.titleTextView = titleTextView;
    this.userImage = userImage;
    this.verifiedIndicator = verifiedIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThumbnailTitleSubTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false. When it is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.thumbnail_title_sub_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacks verified_indicator, the six earlier lookups succeed and id ends
   * as R.id.verified_indicator. The exception then names it, and no row binding is built.
   */
  @NonNull
  public static ThumbnailTitleSubTitleItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Most ids here are snake_case (end_icon, live_indicator, title_layout, user_image,
      // verified_indicator), while subTitleTextView and titleTextView match their fields. Each
      // field still maps to exactly one id.
      id = R.id.end_icon;
      ImageView endIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.end_icon);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      AlitaTextView liveIndicator = (AlitaTextView) ViewBindings.findChildViewById(rootView, R.id.live_indicator);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.subTitleTextView);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.title_layout);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.user_image);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.verified_indicator;
      ImageView verifiedIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.verified_indicator);
      if (verifiedIndicator == null) {
        break missingId;
      }

      // The root cast requires the row's top view to be a ConstraintLayout.
      return new ThumbnailTitleSubTitleItemBinding((ConstraintLayout) rootView, endIcon,
          liveIndicator, subTitleTextView, titleLayout, titleTextView, userImage,
          verifiedIndicator);
    }
    // Turns the last id tried into a readable resource name for the message. getResourceName
    // throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
