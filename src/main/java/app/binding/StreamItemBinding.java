/*
 * Binds the stream item layout, a LinearLayout root that carries a player area, a thumbnail with
 * an overlay and play control, streamer details, counters and tags. bind is handed an already
 * inflated view and finds each of sixteen children by ID in a fixed order. It builds the binding
 * only when every one of them is present. The first missing child stops the search and is reported
 * by resource name in a NullPointerException. The root is exposed twice, as rootView and as root,
 * and both point at the same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class StreamItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailView;

  @NonNull
  public final AlitaTextView live;

  /**
   * This is the same object as rootView: bind fills it by casting the root itself rather than by a
   * child lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView playStreamView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RelativeLayout playerStreamerView;

  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final TextView streamTitle;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final TextView streamerName;

  @NonNull
  public final AlitaTextView suggestedViewAndDuration;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView uploadedTime;

  @NonNull
  public final RelativeLayout videoCardOverlay;

  @NonNull
  public final CategoryTagView videoTagView;

  @NonNull
  public final AlitaTextView viewCount;

  @NonNull
  public final ImageView volumeControl;

  public StreamItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout detailView,
      @NonNull AlitaTextView live, @NonNull LinearLayout root, @NonNull ImageView playStreamView,
      @NonNull FrameLayout playerContainer, @NonNull RelativeLayout playerStreamerView,
      @NonNull LottieAnimationView progress, @NonNull TextView streamTitle,
      @NonNull ImageView streamerImage, @NonNull TextView streamerName,
      @NonNull AlitaTextView suggestedViewAndDuration, @NonNull ImageView thumbnail,
      @NonNull TextView uploadedTime, @NonNull RelativeLayout videoCardOverlay,
      @NonNull CategoryTagView videoTagView, @NonNull AlitaTextView viewCount,
      @NonNull ImageView volumeControl) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.live = live;
    this.root = root;
    this.playStreamView = playStreamView;
    this.playerContainer = playerContainer;
    this.playerStreamerView = playerStreamerView;
    this.progress = progress;
    this.streamTitle = streamTitle;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.suggestedViewAndDuration = suggestedViewAndDuration;
    this.thumbnail = thumbnail;
    this.uploadedTime = uploadedTime;
    this.videoCardOverlay = videoCardOverlay;
    this.videoTagView = videoTagView;
    this.viewCount = viewCount;
    this.volumeControl = volumeControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID of the child that
    // came back null. For example, if thumbnail is absent and all earlier children are present,
    // the message names thumbnail.
    missingId: {
      id = R.id.detailView;
      LinearLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.live;
      AlitaTextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException here, but only after detailView and live were found and before the
      // remaining children are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.playStreamView;
      ImageView playStreamView = ViewBindings.findChildViewById(rootView, id);
      if (playStreamView == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerStreamerView;
      RelativeLayout playerStreamerView = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamerView == null) {
        break missingId;
      }

      id = R.id.progress;
      // The result type follows the variable, because the generic lookup is cast on assignment. If
      // the view with the progress ID in this layout is not a LottieAnimationView, a
      // ClassCastException is thrown here rather than the missing-view error.
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.streamTitle;
      TextView streamTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      TextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      // The field name and the resource ID name differ here. The lookup uses
      // suggestsedViewAndDuration, so that is the ID the layout must declare.
      id = R.id.suggestsedViewAndDuration;
      AlitaTextView suggestedViewAndDuration = ViewBindings.findChildViewById(rootView, id);
      if (suggestedViewAndDuration == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.uploadedTime;
      TextView uploadedTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTime == null) {
        break missingId;
      }

      id = R.id.videoCardOverlay;
      RelativeLayout videoCardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoCardOverlay == null) {
        break missingId;
      }

      id = R.id.videoTagView;
      CategoryTagView videoTagView = ViewBindings.findChildViewById(rootView, id);
      if (videoTagView == null) {
        break missingId;
      }

      id = R.id.viewCount;
      AlitaTextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      id = R.id.volumeControl;
      ImageView volumeControl = ViewBindings.findChildViewById(rootView, id);
      if (volumeControl == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups succeeded. The argument order must match the
      // constructor's parameter list: several neighbouring parameters share a type, so a swap
      // would still compile.
      return new StreamItemBinding((LinearLayout) rootView, detailView, live, root, playStreamView,
          playerContainer, playerStreamerView, progress, streamTitle, streamerImage, streamerName,
          suggestedViewAndDuration, thumbnail, uploadedTime, videoCardOverlay, videoTagView,
          viewCount, volumeControl);
    }
    // On failure, the integer ID is turned into its resource name for the message. getResourceName
    // throws Resources.NotFoundException instead if the ID is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
