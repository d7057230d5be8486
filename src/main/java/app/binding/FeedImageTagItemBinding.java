/*
 * Holds typed references to the views of the feed image tag item layout: a CardView root, two
 * ImageViews, a LinearLayout and an AlitaTextView. Callers reach an instance through inflate,
 * which delegates to bind, or by calling bind on a view they already have. bind finds the four
 * children by id and builds the object only when all are present; otherwise it throws with the
 * name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FeedImageTagItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final LinearLayout tagBackground;

  @NonNull
  public final AlitaTextView title;

  public FeedImageTagItemBinding(@NonNull CardView rootView, @NonNull ImageView endIcon,
      @NonNull ImageView startIcon, @NonNull LinearLayout tagBackground,
      @NonNull AlitaTextView title) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.startIcon = startIcon;
    this.tagBackground = tagBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImageTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, but returns
    // the item root rather than parent, which bind needs; attaching is then done by hand. A true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.feed_image_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImageTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id tried last, so after a break the exception below names the first
    // child that was not found, not any later one.
    missingId: {
      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.tagBackground;
      LinearLayout tagBackground = ViewBindings.findChildViewById(rootView, id);
      if (tagBackground == null) {
        break missingId;
      }

      // This id comes from the com.hbb20 R class, not the app's own R, and the lookup uses
      // whatever int that constant holds.
      id = com.hbb20.R.id.title;
      AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a CardView, and only
      // after all four lookups have succeeded.
      return new FeedImageTagItemBinding((CardView) rootView, endIcon, startIcon, tagBackground,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
