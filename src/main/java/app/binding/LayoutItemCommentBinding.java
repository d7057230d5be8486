/*
 * Binds the layout_item_comment layout. inflate builds the view tree, optionally attaches it, and
 * then calls bind. bind looks up nine descendants by id and hands them, with the LinearLayout
 * root, to the constructor. Lookups run in a fixed order and stop at the first id not found, which
 * is reported by resource name in a NullPointerException; getRoot returns the root passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutItemCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout childCommentContainer;

  @NonNull
  public final RelativeLayout commentActionView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ImageView commentUserAvatar;

  @NonNull
  public final RelativeLayout parentCommentView;

  @NonNull
  public final TextView postedAt;

  @NonNull
  public final TextView repliesCount;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final AlitaTextView reportButton;

  public LayoutItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childCommentContainer, @NonNull RelativeLayout commentActionView,
      @NonNull TextView commentText, @NonNull ImageView commentUserAvatar,
      @NonNull RelativeLayout parentCommentView, @NonNull TextView postedAt,
      @NonNull TextView repliesCount, @NonNull TextView replyButton,
      @NonNull AlitaTextView reportButton) {
    this.rootView = rootView;
    this.childCommentContainer = childCommentContainer;
    this.commentActionView = commentActionView;
    this.commentText = commentText;
    this.commentUserAvatar = commentUserAvatar;
    this.parentCommentView = parentCommentView;
    this.postedAt = postedAt;
    this.repliesCount = repliesCount;
    this.replyButton = replyButton;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, parent.addView is
   * called on it directly.
   */
  @NonNull
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater use parent to build layout
    // parameters for the root, while leaving the add step to the lines below.
    View root = inflater.inflate(R.layout.layout_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout lacking a required id throws only once its root is
    // already inside parent.
    return bind(root);
  }

  /**
   * The root must be a LinearLayout at run time, because it is cast in the final return. A view
   * found under one of the ids but of another class fails its cast with ClassCastException.
   */
  @NonNull
  public static LayoutItemCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.childCommentContainer;
      LinearLayout childCommentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (childCommentContainer == null) {
        break missingId;
      }

      id = R.id.commentActionView;
      RelativeLayout commentActionView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentActionView == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentUserAvatar;
      ImageView commentUserAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commentUserAvatar == null) {
        break missingId;
      }

      id = R.id.parentCommentView;
      RelativeLayout parentCommentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentCommentView == null) {
        break missingId;
      }

      // These two ids use underscores while their fields use camel case: posted_at fills postedAt
      // and replies_count fills repliesCount. Failure messages therefore show the underscore
      // names.
      id = R.id.posted_at;
      TextView postedAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postedAt == null) {
        break missingId;
      }

      id = R.id.replies_count;
      TextView repliesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repliesCount == null) {
        break missingId;
      }

      id = R.id.replyButton;
      TextView replyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.reportButton;
      AlitaTextView reportButton = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      return new LayoutItemCommentBinding((LinearLayout) rootView, childCommentContainer,
          commentActionView, commentText, commentUserAvatar, parentCommentView, postedAt,
          repliesCount, replyButton, reportButton);
    }
    // If commentText and replyButton were both absent, the first two lookups would succeed and
    // commentText would fail, so its resource name is the one in the message. replyButton is never
    // reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
