/*
 * Wraps the player screen's inflated view tree in one object that holds a typed reference to each
 * named child, so callers reach views through fields instead of repeated id lookups. The static
 * bind method walks the expected ids one by one under the given root and keeps each match in a
 * local. It binds two included sub-layouts through their own binding classes, and only when every
 * lookup succeeds does it pass all of them to the constructor. The first id that cannot be found
 * stops the walk, and its resource name is reported in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaLoaderButton;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class PlayerLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it, and playerRootView holds
   * the very same object, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final LottieAnimationView audioWave;

  @NonNull
  public final TextView autoPlayTimer;

  @NonNull
  public final RelativeLayout bannerAdContainer;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final FrameLayout commentReplyContainer;

  @NonNull
  public final LinearLayout commentReplyLayout;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final TextView debugView;

  @NonNull
  public final LinearLayout liveCountLayout;

  @NonNull
  public final FrameLayout mediaContainer;

  /**
   * A binding for an included sub-layout rather than a single view; its own fields reach the views
   * inside that include, resolved when this binding was created.
   */
  @NonNull
  public final NextVideoCardBinding nextVideoLayout;

  @NonNull
  public final FrameLayout notificationPlayerLayout;

  @NonNull
  public final AlitaTextView outGoLiveIndicator;

  @NonNull
  public final LinearLayout playerContentRootView;

  @NonNull
  public final LinearLayout playerDetailLayout;

  @NonNull
  public final FrameLayout playerDetailView;

  @NonNull
  public final AlitaLoaderButton playerFollowButton;

  @NonNull
  public final AlitaTextView playerGameName;

  @NonNull
  public final FrameLayout playerIapContainer;

  @NonNull
  public final ProgressBar playerProgress;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same reference as
   * rootView.
   */
  @NonNull
  public final LinearLayout playerRootView;

  @NonNull
  public final ShimmerFrameLayout playerShimmerView;

  @NonNull
  public final LinearLayout playerStatsLayout;

  @NonNull
  public final ImageView playerStreamerAvatar;

  @NonNull
  public final AlitaTextView playerStreamerName;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout replayChatContainer;

  @NonNull
  public final ImageView replyCloseButton;

  @NonNull
  public final RelativeLayout streamerDetailView;

  @NonNull
  public final FrameLayout suggestedVideoContainer;

  @NonNull
  public final FrameLayout suggestionLoadContainer;

  /**
   * Nested binding for the include found under the id video_info_layout, whose spelling differs
   * from this field's name.
   */
  @NonNull
  public final VideoActionsBinding videoInfoLayout;

  @NonNull
  public final ImageView videoThumbnailView;

  public PlayerLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull LottieAnimationView audioWave, @NonNull TextView autoPlayTimer,
      @NonNull RelativeLayout bannerAdContainer, @NonNull FrameLayout chatContainer,
      @NonNull FrameLayout commentContainer, @NonNull FrameLayout commentReplyContainer,
      @NonNull LinearLayout commentReplyLayout, @NonNull TextView debugTextView,
      @NonNull TextView debugView, @NonNull LinearLayout liveCountLayout,
      @NonNull FrameLayout mediaContainer, @NonNull NextVideoCardBinding nextVideoLayout,
      @NonNull FrameLayout notificationPlayerLayout, @NonNull AlitaTextView outGoLiveIndicator,
      @NonNull LinearLayout playerContentRootView, @NonNull LinearLayout playerDetailLayout,
      @NonNull FrameLayout playerDetailView, @NonNull AlitaLoaderButton playerFollowButton,
      @NonNull AlitaTextView playerGameName, @NonNull FrameLayout playerIapContainer,
      @NonNull ProgressBar playerProgress, @NonNull LinearLayout playerRootView,
      @NonNull ShimmerFrameLayout playerShimmerView, @NonNull LinearLayout playerStatsLayout,
      @NonNull ImageView playerStreamerAvatar, @NonNull AlitaTextView playerStreamerName,
      @NonNull PlayerView playerView, @NonNull FrameLayout replayChatContainer,
      @NonNull ImageView replyCloseButton, @NonNull RelativeLayout streamerDetailView,
      @NonNull FrameLayout suggestedVideoContainer, @NonNull FrameLayout suggestionLoadContainer,
      @NonNull VideoActionsBinding videoInfoLayout, @NonNull ImageView videoThumbnailView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.audioWave = audioWave;
    this.autoPlayTimer = autoPlayTimer;
    this.bannerAdContainer = bannerAdContainer;
    this.chatContainer = chatContainer;
    this.commentContainer = commentContainer;
    this.commentReplyContainer = commentReplyContainer;
    this.commentReplyLayout = commentReplyLayout;
    this.debugTextView = debugTextView;
    this.debugView = debugView;
    this.liveCountLayout = liveCountLayout;
    this.mediaContainer = mediaContainer;
    this.nextVideoLayout = nextVideoLayout;
    this.notificationPlayerLayout = notificationPlayerLayout;
    this.outGoLiveIndicator = outGoLiveIndicator;
    this.playerContentRootView = playerContentRootView;
    this.playerDetailLayout = playerDetailLayout;
    this.playerDetailView = playerDetailView;
    this.playerFollowButton = playerFollowButton;
    this.playerGameName = playerGameName;
    this.playerIapContainer = playerIapContainer;
    this.playerProgress = playerProgress;
    this.playerRootView = playerRootView;
    this.playerShimmerView = playerShimmerView;
    this.playerStatsLayout = playerStatsLayout;
    this.playerStreamerAvatar = playerStreamerAvatar;
    this.playerStreamerName = playerStreamerName;
    this.playerView = playerView;
    this.replayChatContainer = replayChatContainer;
    this.replyCloseButton = replyCloseButton;
    this.streamerDetailView = streamerDetailView;
    this.suggestedVideoContainer = suggestedVideoContainer;
    this.suggestionLoadContainer = suggestionLoadContainer;
    this.videoInfoLayout = videoInfoLayout;
    this.videoThumbnailView = videoThumbnailView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to bind, typed narrowly so callers need no cast.
    return rootView;
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a failed lookup it still names the missing
    // view, which is what the error path below reports.
    int id;
    // The labeled block serves as an early exit: any break lands just after it on the error path,
    // and only a complete walk reaches the return inside.
    missingId: {
      id = R.id.adContainer;
      // findChildViewById searches below the root rather than the root itself and returns null
      // when nothing has the id; the result is cast to the local's declared type, so a view of
      // another type under this id fails with ClassCastException instead of the missing-view
      // error.
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.audioWave;
      LottieAnimationView audioWave = ViewBindings.findChildViewById(rootView, id);
      if (audioWave == null) {
        break missingId;
      }

      id = R.id.autoPlayTimer;
      TextView autoPlayTimer = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayTimer == null) {
        break missingId;
      }

      id = R.id.bannerAdContainer;
      RelativeLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.commentContainer;
      FrameLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.commentReplyContainer;
      FrameLayout commentReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyContainer == null) {
        break missingId;
      }

      id = R.id.commentReplyLayout;
      LinearLayout commentReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyLayout == null) {
        break missingId;
      }

      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.debugView;
      TextView debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.liveCountLayout;
      LinearLayout liveCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveCountLayout == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.nextVideoLayout;
      // Kept as a plain View because the include's own binding class does the typing and any
      // further lookups.
      View nextVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoLayout == null) {
        break missingId;
      }
      // Because the include is bound here, before the remaining ids are checked, an exception
      // raised inside NextVideoCardBinding.bind propagates out of this method ahead of any later
      // missing id.
      NextVideoCardBinding binding_nextVideoLayout = NextVideoCardBinding.bind(nextVideoLayout);

      id = R.id.notificationPlayerLayout;
      FrameLayout notificationPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlayerLayout == null) {
        break missingId;
      }

      id = R.id.outGoLiveIndicator;
      AlitaTextView outGoLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (outGoLiveIndicator == null) {
        break missingId;
      }

      id = R.id.playerContentRootView;
      LinearLayout playerContentRootView = ViewBindings.findChildViewById(rootView, id);
      if (playerContentRootView == null) {
        break missingId;
      }

      id = R.id.playerDetailLayout;
      LinearLayout playerDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerDetailLayout == null) {
        break missingId;
      }

      id = R.id.playerDetailView;
      FrameLayout playerDetailView = ViewBindings.findChildViewById(rootView, id);
      if (playerDetailView == null) {
        break missingId;
      }

      id = R.id.playerFollowButton;
      AlitaLoaderButton playerFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (playerFollowButton == null) {
        break missingId;
      }

      id = R.id.playerGameName;
      AlitaTextView playerGameName = ViewBindings.findChildViewById(rootView, id);
      if (playerGameName == null) {
        break missingId;
      }

      // The resource id is spelled playerIAPContainer while the field is playerIapContainer;
      // renaming the id in the layout means changing this constant, not the field.
      id = R.id.playerIAPContainer;
      FrameLayout playerIapContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerIapContainer == null) {
        break missingId;
      }

      id = R.id.playerProgress;
      ProgressBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      // The root is reused as playerRootView instead of being searched for; this cast throws
      // ClassCastException if the root is not a LinearLayout, but only after all earlier lookups
      // have succeeded.
      LinearLayout playerRootView = (LinearLayout) rootView;

      id = R.id.playerShimmerView;
      ShimmerFrameLayout playerShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (playerShimmerView == null) {
        break missingId;
      }

      id = R.id.playerStatsLayout;
      LinearLayout playerStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsLayout == null) {
        break missingId;
      }

      id = R.id.playerStreamerAvatar;
      ImageView playerStreamerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamerAvatar == null) {
        break missingId;
      }

      id = R.id.playerStreamerName;
      AlitaTextView playerStreamerName = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamerName == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.replayChatContainer;
      FrameLayout replayChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (replayChatContainer == null) {
        break missingId;
      }

      // Looked up as replyClose but stored as replyCloseButton.
      id = R.id.replyClose;
      ImageView replyCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (replyCloseButton == null) {
        break missingId;
      }

      id = R.id.streamerDetailView;
      RelativeLayout streamerDetailView = ViewBindings.findChildViewById(rootView, id);
      if (streamerDetailView == null) {
        break missingId;
      }

      id = R.id.suggestedVideoContainer;
      FrameLayout suggestedVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestedVideoContainer == null) {
        break missingId;
      }

      id = R.id.suggestionLoadContainer;
      FrameLayout suggestionLoadContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLoadContainer == null) {
        break missingId;
      }

      id = R.id.video_info_layout;
      View videoInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLayout == null) {
        break missingId;
      }
      // The view found under video_info_layout becomes the root of the nested VideoActionsBinding;
      // exceptions from that bind propagate unchanged.
      VideoActionsBinding binding_videoInfoLayout = VideoActionsBinding.bind(videoInfoLayout);

      id = R.id.videoThumbnailView;
      ImageView videoThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The argument order must match the
      // constructor's parameter list exactly, because many neighbours share a type such as
      // FrameLayout and a swap would still compile.
      return new PlayerLayoutBinding((LinearLayout) rootView, adContainer, audioWave, autoPlayTimer,
          bannerAdContainer, chatContainer, commentContainer, commentReplyContainer,
          commentReplyLayout, debugTextView, debugView, liveCountLayout, mediaContainer,
          binding_nextVideoLayout, notificationPlayerLayout, outGoLiveIndicator,
          playerContentRootView, playerDetailLayout, playerDetailView, playerFollowButton,
          playerGameName, playerIapContainer, playerProgress, playerRootView, playerShimmerView,
          playerStatsLayout, playerStreamerAvatar, playerStreamerName, playerView,
          replayChatContainer, replyCloseButton, streamerDetailView, suggestedVideoContainer,
          suggestionLoadContainer, binding_videoInfoLayout, videoThumbnailView);
    }
    // Turns the numeric id into its full resource name for the message. For example, if everything
    // up to bannerAdContainer is present but chatContainer is absent, id holds R.id.chatContainer
    // here and the name comes back in the package:id/chatContainer form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; later ids are never checked, so
    // adding one view back may reveal the next gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
