/*
 * Binds the replay chat screen: a ConstraintLayout root with a loading spinner and a set of
 * empty-state views (a RelativeLayout, an image, a title and a message). It also holds a load-more
 * label, two RecyclerViews and a replay label. inflate builds the screen from its layout and hands
 * the root to bind. bind looks up the nine children by id in constructor order and throws on the
 * first one absent, so a returned object never holds a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ReplayChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView noMessage;

  @NonNull
  public final ImageView noMsgImageView;

  @NonNull
  public final TextView noMsgTitle;

  @NonNull
  public final AppCompatTextView replayChatLoadMore;

  @NonNull
  public final RelativeLayout rlNoMsgView;

  @NonNull
  public final RecyclerView rvDiamondQueueRC;

  @NonNull
  public final RecyclerView rvReplayChat;

  @NonNull
  public final AppCompatTextView tvChatReplay;

  public ReplayChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull TextView noMessage,
      @NonNull ImageView noMsgImageView, @NonNull TextView noMsgTitle,
      @NonNull AppCompatTextView replayChatLoadMore, @NonNull RelativeLayout rlNoMsgView,
      @NonNull RecyclerView rvDiamondQueueRC, @NonNull RecyclerView rvReplayChat,
      @NonNull AppCompatTextView tvChatReplay) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.noMessage = noMessage;
    this.noMsgImageView = noMsgImageView;
    this.noMsgTitle = noMsgTitle;
    this.replayChatLoadMore = replayChatLoadMore;
    this.rlNoMsgView = rlNoMsgView;
    this.rvDiamondQueueRC = rvDiamondQueueRC;
    this.rvReplayChat = rvReplayChat;
    this.tvChatReplay = tvChatReplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplayChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching, when asked, happens through addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_replay_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplayChatBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The nine lookups run in the order of the constructor's parameters, so the error names the
      // earliest absent child in that order.
      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The empty-state views are checked one by one, not as a group. The container rlNoMsgView is
      // checked after its image, title and message, so a layout lacking all four is reported as
      // missing noMessage.
      id = R.id.noMessage;
      TextView noMessage = ViewBindings.findChildViewById(rootView, id);
      if (noMessage == null) {
        break missingId;
      }

      id = R.id.noMsgImageView;
      ImageView noMsgImageView = ViewBindings.findChildViewById(rootView, id);
      if (noMsgImageView == null) {
        break missingId;
      }

      id = R.id.noMsgTitle;
      TextView noMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (noMsgTitle == null) {
        break missingId;
      }

      id = R.id.replayChatLoadMore;
      AppCompatTextView replayChatLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (replayChatLoadMore == null) {
        break missingId;
      }

      id = R.id.rlNoMsgView;
      RelativeLayout rlNoMsgView = ViewBindings.findChildViewById(rootView, id);
      if (rlNoMsgView == null) {
        break missingId;
      }

      // rvDiamondQueueRC and rvReplayChat are separate RecyclerViews with separate ids; both must
      // be present for bind to succeed.
      id = R.id.rvDiamondQueueRC;
      RecyclerView rvDiamondQueueRC = ViewBindings.findChildViewById(rootView, id);
      if (rvDiamondQueueRC == null) {
        break missingId;
      }

      id = R.id.rvReplayChat;
      RecyclerView rvReplayChat = ViewBindings.findChildViewById(rootView, id);
      if (rvReplayChat == null) {
        break missingId;
      }

      id = R.id.tvChatReplay;
      AppCompatTextView tvChatReplay = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReplay == null) {
        break missingId;
      }

      // The root cast happens only here, after every child lookup has passed.
      return new ReplayChatBinding((ConstraintLayout) rootView, loadingProgress, noMessage,
          noMsgImageView, noMsgTitle, replayChatLoadMore, rlNoMsgView, rvDiamondQueueRC,
          rvReplayChat, tvChatReplay);
    }
    // id is left at the value of the failed lookup, so the message reads "Missing required view
    // with ID: " followed by a name such as one ending in ":id/rvReplayChat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
