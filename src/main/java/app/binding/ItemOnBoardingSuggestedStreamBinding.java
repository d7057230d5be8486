/*
 * Keeps typed references to the views of one suggested-stream card used in onboarding: a
 * thumbnail, the streamer's image and name, a title and a category tag. inflate builds
 * R.layout.item_on_boarding_suggested_stream and passes the root to bind. bind finds the six
 * children by id and returns a binding, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOnBoardingSuggestedStreamBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * An inner LinearLayout found by R.id.rootLayout, distinct from rootView, which is the outer
   * FrameLayout passed to bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AlitaTextView streamTitle;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final AlitaTextView streamerName;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CategoryTagView videoTagView;

  /**
   * Parameter order must match the call in bind; streamTitle and streamerName share a type, as do
   * streamerImage and thumbnail, so a swap would still compile.
   */
  public ItemOnBoardingSuggestedStreamBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull AlitaTextView streamTitle,
      @NonNull ImageView streamerImage, @NonNull AlitaTextView streamerName,
      @NonNull ImageView thumbnail, @NonNull CategoryTagView videoTagView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.streamTitle = streamTitle;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.thumbnail = thumbnail;
    this.videoTagView = videoTagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnBoardingSuggestedStreamBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that bind receives the new root; adding to parent is done
    // manually below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_on_boarding_suggested_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnBoardingSuggestedStreamBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first one returning null decides which id the
      // exception reports.
      id = R.id.rootLayout;
      LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.streamTitle;
      AlitaTextView streamTitle = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.videoTagView;
      CategoryTagView videoTagView = (CategoryTagView) ViewBindings.findChildViewById(rootView, id);
      if (videoTagView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root is cast to FrameLayout here, so
      // a root of another class throws ClassCastException at this point.
      return new ItemOnBoardingSuggestedStreamBinding((FrameLayout) rootView, rootLayout,
          streamTitle, streamerImage, streamerName, thumbnail, videoTagView);
    }
    // Example: if streamerName is absent, rootLayout, streamTitle and streamerImage are found, id
    // stays at R.id.streamerName, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
