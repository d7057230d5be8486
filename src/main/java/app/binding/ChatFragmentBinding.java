/*
 * Holds typed references to the views of the fragment_chat layout so callers can reach them
 * without repeating id lookups. An instance comes either from inflate, which builds the layout and
 * then calls bind, or from calling bind directly on a view tree already built from that layout.
 * bind looks up each required child by id in a fixed order and passes them all to the constructor.
 * Two of the lookups wrap included sub-layouts in their own binding classes. The first missing
 * child stops the search and is named in a NullPointerException, so an instance exists only when
 * every required view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.belsanix.ivory.core.ui.base.custom.views.SuggestedStickerView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and assigned only in the constructor, so a binding keeps the views of the
 * tree it was built from; a newly inflated tree needs a new instance from bind or inflate.
 */
public final class ChatFragmentBinding implements ViewBinding {
  /**
   * Top view of fragment_chat and the value of getRoot; bind takes it from the same rootView as
   * chatContainer, so both fields hold one object.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Found under id chatET rather than an id spelled like the field, so search the layout for
   * chatET when changing it.
   */
  @NonNull
  public final AlitaEditText chatEditText;

  @NonNull
  public final TextView chatGuidelinesTitle;

  /**
   * Looked up under id chat_heading, with an underscore unlike the field.
   */
  @NonNull
  public final RelativeLayout chatHeading;

  @NonNull
  public final TextView chatLoadMore;

  /**
   * Found under id chatRV, the shorter spelling used in the layout.
   */
  @NonNull
  public final RecyclerView chatRecyclerView;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same RelativeLayout as
   * root and a change made through either field shows in both.
   */
  @NonNull
  public final RelativeLayout chatContainer;

  @NonNull
  public final ConstraintLayout chatView;

  @NonNull
  public final RelativeLayout chatWrapperBox;

  @NonNull
  public final LinearLayout chipContainer;

  @NonNull
  public final ConstraintLayout clInStream;

  @NonNull
  public final AppCompatImageView ctaLeaderBoard;

  @NonNull
  public final TextView ctaLeaderBoardTooltip;

  @NonNull
  public final ImageView ctaModeratorView;

  @NonNull
  public final ConstraintLayout ctas;

  @NonNull
  public final LottieAnimationView diamondConfettiView;

  @NonNull
  public final ImageView dmCta;

  /**
   * Binding of an included sub-layout: bind finds the view under id emptyChatLayout and passes it
   * to EmptyChatBinding.bind, so children of the include are reached through this object rather
   * than by id lookups here.
   */
  @NonNull
  public final EmptyChatBinding emptyChatLayout;

  @NonNull
  public final ImageButton followerToChatCTA;

  @NonNull
  public final FrameLayout giftContainer;

  /**
   * Built the same way as emptyChatLayout, from the view under id heading_moderator_view passed to
   * HeadingModeratorBinding.bind.
   */
  @NonNull
  public final HeadingModeratorBinding headingModeratorView;

  @NonNull
  public final ImageButton ibZenleNo;

  @NonNull
  public final TextView liveSuggestionCta;

  @NonNull
  public final ImageButton loginToChatCTA;

  @NonNull
  public final FrameLayout noChatView;

  @NonNull
  public final ProgressBar pbSendChat;

  @NonNull
  public final ImageView playWithMeCta;

  @NonNull
  public final RecyclerView queueRv;

  @NonNull
  public final AppCompatImageView redIndicator;

  @NonNull
  public final ImageButton sendMessageBtn;

  @NonNull
  public final LottieAnimationView shareButton;

  @NonNull
  public final TextView slowModeLabel;

  @NonNull
  public final ProgressBar slowModeProgress;

  @NonNull
  public final SuggestedStickerView ssView;

  @NonNull
  public final LottieAnimationView stickerButton;

  @NonNull
  public final HorizontalScrollView suggestedChipsSV;

  @NonNull
  public final AppCompatTextView tvFollow;

  public ChatFragmentBinding(@NonNull RelativeLayout root, @NonNull AlitaEditText chatEditText,
      @NonNull TextView chatGuidelinesTitle, @NonNull RelativeLayout chatHeading,
      @NonNull TextView chatLoadMore, @NonNull RecyclerView chatRecyclerView,
      @NonNull RelativeLayout chatContainer, @NonNull ConstraintLayout chatView,
      @NonNull RelativeLayout chatWrapperBox, @NonNull LinearLayout chipContainer,
      @NonNull ConstraintLayout clInStream, @NonNull AppCompatImageView ctaLeaderBoard,
      @NonNull TextView ctaLeaderBoardTooltip, @NonNull ImageView ctaModeratorView,
      @NonNull ConstraintLayout ctas, @NonNull LottieAnimationView diamondConfettiView,
      @NonNull ImageView dmCta, @NonNull EmptyChatBinding emptyChatLayout,
      @NonNull ImageButton followerToChatCTA, @NonNull FrameLayout giftContainer,
      @NonNull HeadingModeratorBinding headingModeratorView, @NonNull ImageButton ibZenleNo,
      @NonNull TextView liveSuggestionCta, @NonNull ImageButton loginToChatCTA,
      @NonNull FrameLayout noChatView, @NonNull ProgressBar pbSendChat,
      @NonNull ImageView playWithMeCta, @NonNull RecyclerView queueRv,
      @NonNull AppCompatImageView redIndicator, @NonNull ImageButton sendMessageBtn,
      @NonNull LottieAnimationView shareButton, @NonNull TextView slowModeLabel,
      @NonNull ProgressBar slowModeProgress, @NonNull SuggestedStickerView ssView,
      @NonNull LottieAnimationView stickerButton, @NonNull HorizontalScrollView suggestedChipsSV,
      @NonNull AppCompatTextView tvFollow) {
    this.root = root;
    this.chatEditText = chatEditText;
    this.chatGuidelinesTitle = chatGuidelinesTitle;
    this.chatHeading = chatHeading;
    this.chatLoadMore = chatLoadMore;
    this.chatRecyclerView = chatRecyclerView;
    this.chatContainer = chatContainer;
    this.chatView = chatView;
    this.chatWrapperBox = chatWrapperBox;
    this.chipContainer = chipContainer;
    this.clInStream = clInStream;
    this.ctaLeaderBoard = ctaLeaderBoard;
    this.ctaLeaderBoardTooltip = ctaLeaderBoardTooltip;
    this.ctaModeratorView = ctaModeratorView;
    this.ctas = ctas;
    this.diamondConfettiView = diamondConfettiView;
    this.dmCta = dmCta;
    this.emptyChatLayout = emptyChatLayout;
    this.followerToChatCTA = followerToChatCTA;
    this.giftContainer = giftContainer;
    this.headingModeratorView = headingModeratorView;
    this.ibZenleNo = ibZenleNo;
    this.liveSuggestionCta = liveSuggestionCta;
    this.loginToChatCTA = loginToChatCTA;
    this.noChatView = noChatView;
    this.pbSendChat = pbSendChat;
    this.playWithMeCta = playWithMeCta;
    this.queueRv = queueRv;
    this.redIndicator = redIndicator;
    this.sendMessageBtn = sendMessageBtn;
    this.shareButton = shareButton;
    this.slowModeLabel = slowModeLabel;
    this.slowModeProgress = slowModeProgress;
    this.ssView = ssView;
    this.stickerButton = stickerButton;
    this.suggestedChipsSV = suggestedChipsSV;
    this.tvFollow = tvFollow;
  }

  /**
   * Declares RelativeLayout instead of View as the return type, which the ViewBinding interface
   * allows, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Calls bind on a freshly inflated fragment_chat tree; parent may be null only when
   * attachToParent is false, because the attach step calls parent.addView.
   */
  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater take layout params from parent
    // without adding the view, leaving the attach to the addView below so the view is added at
    // most once.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so if a required view is missing the exception is thrown
    // with root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of fragment_chat and a RelativeLayout; each found view is cast to
   * its field's class, so an id carried by a view of another class throws ClassCastException
   * instead of the missing-view NullPointerException.
   */
  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    // The labelled block is left either by the return at its end or by a break; lookups stop at
    // the first missing view, so with chatET and chatGuidelinesTitle present but chat_heading
    // absent, id is left at R.id.chat_heading and no later view is searched.
    missingId: {
      id = R.id.chatET;
      AlitaEditText chatEditText = (AlitaEditText) ViewBindings.findChildViewById(rootView, id);
      if (chatEditText == null) {
        break missingId;
      }

      id = R.id.chatGuidelinesTitle;
      TextView chatGuidelinesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatGuidelinesTitle == null) {
        break missingId;
      }

      id = R.id.chat_heading;
      RelativeLayout chatHeading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatHeading == null) {
        break missingId;
      }

      id = R.id.chatLoadMore;
      TextView chatLoadMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatLoadMore == null) {
        break missingId;
      }

      id = R.id.chatRV;
      RecyclerView chatRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      // The root itself, so no lookup or null check is needed; this cast runs only after the five
      // earlier lookups succeed, so a root of the wrong type fails here rather than at the start
      // of bind.
      RelativeLayout chatContainer = (RelativeLayout) rootView;

      id = R.id.chatView;
      ConstraintLayout chatView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.chatWrapperBox;
      RelativeLayout chatWrapperBox = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatWrapperBox == null) {
        break missingId;
      }

      id = R.id.chipContainer;
      LinearLayout chipContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.clInStream;
      ConstraintLayout clInStream = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clInStream == null) {
        break missingId;
      }

      id = R.id.ctaLeaderBoard;
      AppCompatImageView ctaLeaderBoard = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ctaLeaderBoard == null) {
        break missingId;
      }

      id = R.id.ctaLeaderBoardTooltip;
      TextView ctaLeaderBoardTooltip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ctaLeaderBoardTooltip == null) {
        break missingId;
      }

      id = R.id.cta_moderator_view;
      ImageView ctaModeratorView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ctaModeratorView == null) {
        break missingId;
      }

      id = R.id.ctas;
      ConstraintLayout ctas = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctas == null) {
        break missingId;
      }

      id = R.id.diamondConfettiView;
      LottieAnimationView diamondConfettiView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (diamondConfettiView == null) {
        break missingId;
      }

      id = R.id.dmCta;
      ImageView dmCta = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dmCta == null) {
        break missingId;
      }

      id = R.id.emptyChatLayout;
      // Kept as a plain View because it only feeds the nested binding below.
      View emptyChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyChatLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything EmptyChatBinding.bind throws ends this bind
      // here and the later views are not searched.
      EmptyChatBinding binding_emptyChatLayout = EmptyChatBinding.bind(emptyChatLayout);

      id = R.id.followerToChatCTA;
      ImageButton followerToChatCTA = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (followerToChatCTA == null) {
        break missingId;
      }

      id = R.id.giftContainer;
      FrameLayout giftContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.heading_moderator_view;
      View headingModeratorView = ViewBindings.findChildViewById(rootView, id);
      if (headingModeratorView == null) {
        break missingId;
      }
      // Same ordering as the emptyChatLayout include: HeadingModeratorBinding.bind runs before
      // ibZenleNo and the later views are looked up.
      HeadingModeratorBinding binding_headingModeratorView = HeadingModeratorBinding.bind(headingModeratorView);

      id = R.id.ibZenleNo;
      ImageButton ibZenleNo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibZenleNo == null) {
        break missingId;
      }

      id = R.id.liveSuggestionCta;
      TextView liveSuggestionCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveSuggestionCta == null) {
        break missingId;
      }

      id = R.id.loginToChatCTA;
      ImageButton loginToChatCTA = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (loginToChatCTA == null) {
        break missingId;
      }

      id = R.id.noChatView;
      FrameLayout noChatView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (noChatView == null) {
        break missingId;
      }

      id = R.id.pbSendChat;
      ProgressBar pbSendChat = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbSendChat == null) {
        break missingId;
      }

      id = R.id.play_with_me_cta;
      ImageView playWithMeCta = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playWithMeCta == null) {
        break missingId;
      }

      id = R.id.queueRv;
      RecyclerView queueRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (queueRv == null) {
        break missingId;
      }

      id = R.id.redIndicator;
      AppCompatImageView redIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (redIndicator == null) {
        break missingId;
      }

      id = R.id.sendMessageBtn;
      ImageButton sendMessageBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.shareButton;
      LottieAnimationView shareButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.slowModeLabel;
      TextView slowModeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slowModeLabel == null) {
        break missingId;
      }

      id = R.id.slowModeProgress;
      ProgressBar slowModeProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (slowModeProgress == null) {
        break missingId;
      }

      id = R.id.ssView;
      SuggestedStickerView ssView = (SuggestedStickerView) ViewBindings.findChildViewById(rootView, id);
      if (ssView == null) {
        break missingId;
      }

      id = R.id.stickerButton;
      LottieAnimationView stickerButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (stickerButton == null) {
        break missingId;
      }

      id = R.id.suggestedChipsSV;
      HorizontalScrollView suggestedChipsSV = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (suggestedChipsSV == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      AppCompatTextView tvFollow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      // Reached only when all lookups above succeeded; rootView is cast again for root, so root
      // and chatContainer receive the same object.
      return new ChatFragmentBinding((RelativeLayout) rootView, chatEditText, chatGuidelinesTitle,
          chatHeading, chatLoadMore, chatRecyclerView, chatContainer, chatView, chatWrapperBox,
          chipContainer, clInStream, ctaLeaderBoard, ctaLeaderBoardTooltip, ctaModeratorView, ctas,
          diamondConfettiView, dmCta, binding_emptyChatLayout, followerToChatCTA, giftContainer,
          binding_headingModeratorView, ibZenleNo, liveSuggestionCta, loginToChatCTA,
          noChatView, pbSendChat, playWithMeCta, queueRv, redIndicator, sendMessageBtn,
          shareButton, slowModeLabel, slowModeProgress, ssView, stickerButton, suggestedChipsSV,
          tvFollow);
    }
    // getResourceName turns the id left by the failing lookup into its full resource name for the
    // message; bind makes no change to the view tree before throwing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
