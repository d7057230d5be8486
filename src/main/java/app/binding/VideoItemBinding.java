/*
 * Maps an already inflated video item tree, rooted at a LinearLayout, to typed fields for its
 * follow button, user window, avatar, username, posted time, title, description and tags. The type
 * builds from an existing view through bind rather than inflating a layout itself, so the caller
 * supplies the tree. bind resolves the nine children by id in a fixed order and throws, naming the
 * first absent id, so a partly built holder is never returned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.belsanix.ivory.core.ui.base.custom.views.ExpandableTextView;
import com.showtimeapp.R;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final LinearLayout playerUserWindow;

  @NonNull
  public final TextView postedAt;

  @NonNull
  public final LinearLayout streamDescLayout;

  /**
   * Found under R.id.user_avatar, so the field name and the layout id differ, and a search of the
   * layout for avatar will not find it.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView username;

  @NonNull
  public final ExpandableTextView videoDescription;

  @NonNull
  public final CategoryTagView videoTags;

  @NonNull
  public final TextView videoTitle;

  public VideoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView followButton,
      @NonNull LinearLayout playerUserWindow, @NonNull TextView postedAt,
      @NonNull LinearLayout streamDescLayout, @NonNull ImageView avatar,
      @NonNull TextView username, @NonNull ExpandableTextView videoDescription,
      @NonNull CategoryTagView videoTags, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.playerUserWindow = playerUserWindow;
    this.postedAt = postedAt;
    this.streamDescLayout = streamDescLayout;
    this.avatar = avatar;
    this.username = username;
    this.videoDescription = videoDescription;
    this.videoTags = videoTags;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing here is cached, so each call repeats all nine lookups and returns a new holder, even
   * for a view that was bound before.
   */
  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check jumps to the throw with id still set; for example, if followButton through
    // streamDescLayout are found but user_avatar is missing, the message names R.id.user_avatar
    // and the four later views are not searched.
    missingId: {
      id = R.id.followButton;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.playerUserWindow;
      LinearLayout playerUserWindow = ViewBindings.findChildViewById(rootView, id);
      if (playerUserWindow == null) {
        break missingId;
      }

      id = R.id.posted_at;
      TextView postedAt = ViewBindings.findChildViewById(rootView, id);
      if (postedAt == null) {
        break missingId;
      }

      id = R.id.streamDescLayout;
      LinearLayout streamDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamDescLayout == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      ExpandableTextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.videoTags;
      CategoryTagView videoTags = ViewBindings.findChildViewById(rootView, id);
      if (videoTags == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds, so a root of another type
      // throws ClassCastException here.
      return new VideoItemBinding((LinearLayout) rootView, followButton, playerUserWindow,
          postedAt, streamDescLayout, avatar, username, videoDescription, videoTags, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
