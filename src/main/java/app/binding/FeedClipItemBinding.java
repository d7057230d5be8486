/*
 * Keeps typed references to the views of the feed clip row layout, so callers can reach them
 * without their own id lookups. inflate builds the view tree from R.layout.feed_clip_item, adds it
 * to a parent only if asked, and hands the root to bind. bind looks up each required child by id
 * in a fixed order. It then either passes all of them to the constructor or throws, naming the
 * first id it could not find. All fields are final and set only in the constructor, so a binding
 * never changes after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.previewseekbar.media3.PreviewTimeBar;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedClipItemBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout, returned by getRoot; it is the same object as
   * rowConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBtnLayout;

  @NonNull
  public final FrameLayout clComment;

  @NonNull
  public final ImageView commentBtn;

  /**
   * Looked up by R.id.exo_progress and exoSeekPosition by R.id.exo_seek_position; these two ids
   * use underscores, so the field names are camel-cased forms of them rather than exact matches.
   */
  @NonNull
  public final PreviewTimeBar exoProgress;

  @NonNull
  public final TextView exoSeekPosition;

  @NonNull
  public final TextView followBtn;

  @NonNull
  public final CardView ftueText;

  /**
   * Typed as plain View, so bind does no cast here and any view class under this id is accepted.
   */
  @NonNull
  public final View ivGradientBg;

  @NonNull
  public final TextView likeBtn;

  @NonNull
  public final ImageView likeBtnIcon;

  @NonNull
  public final ImageView likeHeart;

  @NonNull
  public final RelativeLayout llInfoContainer;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ImageView muteClip;

  @NonNull
  public final ProgressBar playerProgress;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout previewFrameLayout;

  @NonNull
  public final AppCompatImageView redIndicator;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Not a separate child view: bind fills it by casting the root itself, with no id lookup and no
   * null check.
   */
  @NonNull
  public final ConstraintLayout rowConstraintLayout;

  @NonNull
  public final LottieAnimationView shareBtn;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final RelativeLayout streamerNameLayout;

  @NonNull
  public final TextView streamerUserName;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final CategoryTagView videoTagView;

  @NonNull
  public final TextView viewsText;

  /**
   * Arguments must come in exactly this order. Many neighbouring parameters share a type, such as
   * the runs of ImageView and TextView, so a swapped pair would still compile but bind the wrong
   * views.
   */
  public FeedClipItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBtnLayout, @NonNull FrameLayout clComment,
      @NonNull ImageView commentBtn, @NonNull PreviewTimeBar exoProgress,
      @NonNull TextView exoSeekPosition, @NonNull TextView followBtn, @NonNull CardView ftueText,
      @NonNull View ivGradientBg, @NonNull TextView likeBtn, @NonNull ImageView likeBtnIcon,
      @NonNull ImageView likeHeart, @NonNull RelativeLayout llInfoContainer,
      @NonNull ImageView moreBtn, @NonNull ImageView muteClip, @NonNull ProgressBar playerProgress,
      @NonNull PlayerView playerView, @NonNull FrameLayout previewFrameLayout,
      @NonNull AppCompatImageView redIndicator, @NonNull RelativeLayout relativeLayout,
      @NonNull ConstraintLayout rowConstraintLayout, @NonNull LottieAnimationView shareBtn,
      @NonNull ImageView streamerImage, @NonNull RelativeLayout streamerNameLayout,
      @NonNull TextView streamerUserName, @NonNull ImageView thumbnail,
      @NonNull TextView titleText, @NonNull ImageView userBadge,
      @NonNull CategoryTagView videoTagView, @NonNull TextView viewsText) {
    this.rootView = rootView;
    this.actionBtnLayout = actionBtnLayout;
    this.clComment = clComment;
    this.commentBtn = commentBtn;
    this.exoProgress = exoProgress;
    this.exoSeekPosition = exoSeekPosition;
    this.followBtn = followBtn;
    this.ftueText = ftueText;
    this.ivGradientBg = ivGradientBg;
    this.likeBtn = likeBtn;
    this.likeBtnIcon = likeBtnIcon;
    this.likeHeart = likeHeart;
    this.llInfoContainer = llInfoContainer;
    this.moreBtn = moreBtn;
    this.muteClip = muteClip;
    this.playerProgress = playerProgress;
    this.playerView = playerView;
    this.previewFrameLayout = previewFrameLayout;
    this.redIndicator = redIndicator;
    this.relativeLayout = relativeLayout;
    this.rowConstraintLayout = rowConstraintLayout;
    this.shareBtn = shareBtn;
    this.streamerImage = streamerImage;
    this.streamerNameLayout = streamerNameLayout;
    this.streamerUserName = streamerUserName;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.userBadge = userBadge;
    this.videoTagView = videoTagView;
    this.viewsText = viewsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedClipItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when the caller asked to attach, because inflate with attach
    // true returns the parent instead of the new root, and bind needs the root. Passing parent
    // still lets the root's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.feed_clip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedClipItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every failed lookup breaks out of this block, and the only normal exit is the return at its
    // end, so the code after the block runs only when a view is missing and id still names it.
    missingId: {
      id = R.id.actionBtnLayout;
      // findChildViewById searches below rootView and yields null when nothing carries the id; a
      // view of another class under the id fails the cast before the null check.
      RelativeLayout actionBtnLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBtnLayout == null) {
        break missingId;
      }

      id = R.id.clComment;
      FrameLayout clComment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      ImageView commentBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      PreviewTimeBar exoProgress = (PreviewTimeBar) ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_seek_position;
      TextView exoSeekPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exoSeekPosition == null) {
        break missingId;
      }

      id = R.id.followBtn;
      TextView followBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.ftueText;
      CardView ftueText = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (ftueText == null) {
        break missingId;
      }

      id = R.id.ivGradientBg;
      View ivGradientBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGradientBg == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      TextView likeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.likeBtnIcon;
      ImageView likeBtnIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeBtnIcon == null) {
        break missingId;
      }

      id = R.id.likeHeart;
      ImageView likeHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeHeart == null) {
        break missingId;
      }

      id = R.id.llInfoContainer;
      RelativeLayout llInfoContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInfoContainer == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ImageView moreBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.muteClip;
      ImageView muteClip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (muteClip == null) {
        break missingId;
      }

      id = R.id.playerProgress;
      ProgressBar playerProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previewFrameLayout;
      FrameLayout previewFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewFrameLayout == null) {
        break missingId;
      }

      id = R.id.redIndicator;
      AppCompatImageView redIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (redIndicator == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so id still holds R.id.relativeLayout here. A root that
      // is not a ConstraintLayout throws ClassCastException at this line, before the shareBtn
      // through viewsText lookups run.
      ConstraintLayout rowConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.shareBtn;
      LottieAnimationView shareBtn = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerNameLayout;
      RelativeLayout streamerNameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (streamerNameLayout == null) {
        break missingId;
      }

      id = R.id.streamerUserName;
      TextView streamerUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamerUserName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.userBadge;
      ImageView userBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userBadge == null) {
        break missingId;
      }

      id = R.id.videoTagView;
      CategoryTagView videoTagView = (CategoryTagView) ViewBindings.findChildViewById(rootView, id);
      if (videoTagView == null) {
        break missingId;
      }

      id = R.id.viewsText;
      TextView viewsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; rootView and rowConstraintLayout receive the same
      // root object through two separate casts.
      return new FeedClipItemBinding((ConstraintLayout) rootView, actionBtnLayout, clComment,
          commentBtn, exoProgress, exoSeekPosition, followBtn, ftueText, ivGradientBg, likeBtn,
          likeBtnIcon, likeHeart, llInfoContainer, moreBtn, muteClip, playerProgress, playerView,
          previewFrameLayout, redIndicator, relativeLayout, rowConstraintLayout, shareBtn,
          streamerImage, streamerNameLayout, streamerUserName, thumbnail, titleText, userBadge,
          videoTagView, viewsText);
    }
    // Example: if the layout lacks likeBtn, the checks from actionBtnLayout through ivGradientBg
    // pass, the break leaves id at R.id.likeBtn, and getResourceName yields that id's full name in
    // the form package:id/likeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, at bind time, as an unchecked exception, rather than later as
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
