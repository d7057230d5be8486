/*
 * Gives typed access to a feed video card: a media3 PlayerView with its progress bar, mute and
 * report buttons, a thumbnail inside its frame, a streamer image and name, a title, an upload
 * time, a view count and a CategoryTagView. Callers either inflate the feed_full_video_item layout
 * through one of the inflate overloads or pass an existing root to bind. Both paths end in bind,
 * which looks up fourteen child views in a fixed order and fails on the first one absent. The root
 * must be a CardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class FullVideoItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final ProgressBar playerProgress;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView reportFeed;

  @NonNull
  public final RelativeLayout rlName;

  /**
   * A LinearLayout found by the id rootLayout beneath the card; it is a different view from
   * rootView, which is what getRoot returns.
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
  public final FrameLayout thumbnailLayout;

  @NonNull
  public final AlitaTextView uploadedTime;

  @NonNull
  public final CategoryTagView videoTagView;

  @NonNull
  public final AlitaTextView viewCount;

  public FullVideoItemBinding(@NonNull CardView rootView, @NonNull ImageView muteButton,
      @NonNull ProgressBar playerProgress, @NonNull PlayerView playerView,
      @NonNull ImageView reportFeed, @NonNull RelativeLayout rlName,
      @NonNull LinearLayout rootLayout, @NonNull AlitaTextView streamTitle,
      @NonNull ImageView streamerImage, @NonNull AlitaTextView streamerName,
      @NonNull ImageView thumbnail, @NonNull FrameLayout thumbnailLayout,
      @NonNull AlitaTextView uploadedTime, @NonNull CategoryTagView videoTagView,
      @NonNull AlitaTextView viewCount) {
    this.rootView = rootView;
    this.muteButton = muteButton;
    this.playerProgress = playerProgress;
    this.playerView = playerView;
    this.reportFeed = reportFeed;
    this.rlName = rlName;
    this.rootLayout = rootLayout;
    this.streamTitle = streamTitle;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
    this.uploadedTime = uploadedTime;
    this.videoTagView = videoTagView;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated card's layout attributes have no container to build layout params
   * from, so this overload suits views that are measured or added elsewhere.
   */
  @NonNull
  public static FullVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the card itself rather than the
    // parent, which bind needs; parent is still passed so the card gets layout params for that
    // container.
    View root = inflater.inflate(R.layout.feed_full_video_item, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs every listed id beneath a CardView root. It returns a new binding or throws
   * NullPointerException naming the first id not found, searched in the order mute_button,
   * playerProgress, playerView and so on down to viewCount.
   */
  @NonNull
  public static FullVideoItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.mute_button;
      // Looked up by R.id.mute_button, whose spelling differs from the field name, so search the
      // layout for mute_button when changing this view.
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.playerProgress;
      ProgressBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The result is inferred as PlayerView, so a view with this id of another class throws
      // ClassCastException rather than taking the missing-view path.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.reportFeed;
      ImageView reportFeed = ViewBindings.findChildViewById(rootView, id);
      if (reportFeed == null) {
        break missingId;
      }

      id = R.id.rlName;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.streamTitle;
      AlitaTextView streamTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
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

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailLayout;
      FrameLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.uploadedTime;
      AlitaTextView uploadedTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTime == null) {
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

      // The CardView cast runs only after every lookup succeeds, so a missing child is reported
      // before a wrong root type.
      return new FullVideoItemBinding((CardView) rootView, muteButton, playerProgress, playerView,
          reportFeed, rlName, rootLayout, streamTitle, streamerImage, streamerName, thumbnail,
          thumbnailLayout, uploadedTime, videoTagView, viewCount);
    }
    // For example, if only playerView is absent, mute_button and playerProgress were found, id
    // still holds R.id.playerView, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
