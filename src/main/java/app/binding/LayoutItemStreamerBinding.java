/*
 * Binds a streamer row whose root is a LinearLayout. inflate creates the layout and optionally
 * attaches it. bind then finds six required children (four AlitaTextViews, an ImageView and a
 * RelativeLayout) and stores them with the root. Binding is all or nothing, so a missing id throws
 * before any binding object exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class LayoutItemStreamerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlitaTextView streamerFollowButton;

  @NonNull
  public final AlitaTextView streamerFollowersCount;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final AlitaTextView streamerName;

  @NonNull
  public final RelativeLayout streamerNameLayout;

  @NonNull
  public final AlitaTextView streamerTotalViewerCard;

  /**
   * Takes the views as given; no check runs here, so only bind confirms that each was found under
   * the root.
   */
  public LayoutItemStreamerBinding(@NonNull LinearLayout rootView,
      @NonNull AlitaTextView streamerFollowButton, @NonNull AlitaTextView streamerFollowersCount,
      @NonNull ImageView streamerImage, @NonNull AlitaTextView streamerName,
      @NonNull RelativeLayout streamerNameLayout, @NonNull AlitaTextView streamerTotalViewerCard) {
    this.rootView = rootView;
    this.streamerFollowButton = streamerFollowButton;
    this.streamerFollowersCount = streamerFollowersCount;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.streamerNameLayout = streamerNameLayout;
    this.streamerTotalViewerCard = streamerTotalViewerCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemStreamerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false with the explicit addView below means parent, if given, only supplies layout
    // params during inflation; requesting attachment with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_item_streamer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStreamerBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups follow the field order, and id keeps the value of the last attempt, so a layout
    // missing streamerName and streamerTotalViewerCard reports streamerName.
    missingId: {
      id = R.id.streamerFollowButton;
      // The result is cast on assignment, so a view with this id that is not an AlitaTextView
      // throws ClassCastException instead of the missing-view error; the lookup also never matches
      // the root itself.
      AlitaTextView streamerFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (streamerFollowButton == null) {
        break missingId;
      }

      id = R.id.streamerFollowersCount;
      AlitaTextView streamerFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (streamerFollowersCount == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      id = R.id.streamerNameLayout;
      RelativeLayout streamerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamerNameLayout == null) {
        break missingId;
      }

      id = R.id.streamerTotalViewerCard;
      AlitaTextView streamerTotalViewerCard = ViewBindings.findChildViewById(rootView, id);
      if (streamerTotalViewerCard == null) {
        break missingId;
      }

      // All six children were found; the root cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new LayoutItemStreamerBinding((LinearLayout) rootView, streamerFollowButton,
          streamerFollowersCount, streamerImage, streamerName, streamerNameLayout,
          streamerTotalViewerCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
