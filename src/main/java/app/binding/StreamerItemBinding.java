/*
 * Inflates or wraps a CardView item layout and resolves its three text views and two image views
 * by id, throwing with the first missing id's name if any lookup fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class StreamerItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AlitaTextView ctaText;

  /**
   * Filled from id live.
   */
  @NonNull
  public final AlitaTextView liveLabel;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final AlitaTextView streamerName;

  public StreamerItemBinding(@NonNull CardView rootView, @NonNull AlitaTextView ctaText,
      @NonNull AlitaTextView liveLabel, @NonNull ImageView liveImage,
      @NonNull ImageView streamerImage, @NonNull AlitaTextView streamerName) {
    this.rootView = rootView;
    this.ctaText = ctaText;
    this.liveLabel = liveLabel;
    this.liveImage = liveImage;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it; with false
   * it may be null.
   */
  @NonNull
  public static StreamerItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view; the if below decides attaching.
    View root = inflater.inflate(R.layout.feed_streamers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere. The root must be a CardView, which the cast checks
   * only after all five lookups succeed.
   */
  @NonNull
  public static StreamerItemBinding bind(@NonNull View rootView) {
    // Holds the id being checked so the throw below can name it after a break.
    int id;
    missingId: {
      id = R.id.ctaText;
      AlitaTextView ctaText = ViewBindings.findChildViewById(rootView, R.id.ctaText);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.live;
      AlitaTextView liveLabel = ViewBindings.findChildViewById(rootView, R.id.live);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.liveImage;
      ImageView liveImage = ViewBindings.findChildViewById(rootView, R.id.liveImage);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = ViewBindings.findChildViewById(rootView, R.id.streamerImage);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, R.id.streamerName);
      if (streamerName == null) {
        break missingId;
      }

      // The CardView cast runs last, so a wrong root type with a missing child reports the missing
      // id, not a ClassCastException.
      return new StreamerItemBinding((CardView) rootView, ctaText, liveLabel, liveImage,
          streamerImage, streamerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
