/*
 * Gives typed access to the views of one reply item, built from the layout_item_reply_bottom_sheet
 * layout or from an already inflated view. inflate creates the item, optionally adds it to a
 * parent, and hands it to bind. bind looks up ten child ids in order, stops at the first one
 * absent with a NullPointerException naming it, and otherwise returns a binding rooted at the
 * item's top-level FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.ExpandableTextView;
import com.showtimeapp.R;

public final class ReplyItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ExpandableTextView commentText;

  @NonNull
  public final ImageView commentUserAvatar;

  @NonNull
  public final AppCompatImageView commentsBadge;

  @NonNull
  public final FrameLayout longPressLayout;

  @NonNull
  public final LinearLayout commentsRootLayout;

  @NonNull
  public final RelativeLayout parentCommentLayout;

  @NonNull
  public final TextView postedAtText;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final AppCompatTextView usernameText;

  @NonNull
  public final AppCompatImageView usernameSeparator;

  public ReplyItemBinding(@NonNull FrameLayout rootView, @NonNull ExpandableTextView commentText,
      @NonNull ImageView commentUserAvatar, @NonNull AppCompatImageView commentsBadge,
      @NonNull FrameLayout longPressLayout, @NonNull LinearLayout commentsRootLayout,
      @NonNull RelativeLayout parentCommentLayout, @NonNull TextView postedAtText,
      @NonNull RelativeLayout headingLayout, @NonNull AppCompatTextView usernameText,
      @NonNull AppCompatImageView usernameSeparator) {
    // Assigns each argument without checks; the list holds two AppCompatImageView and two
    // RelativeLayout parameters, so swapping neighbours still compiles.
    this.rootView = rootView;
    this.commentText = commentText;
    this.commentUserAvatar = commentUserAvatar;
    this.commentsBadge = commentsBadge;
    this.longPressLayout = longPressLayout;
    this.commentsRootLayout = commentsRootLayout;
    this.parentCommentLayout = parentCommentLayout;
    this.postedAtText = postedAtText;
    this.headingLayout = headingLayout;
    this.usernameText = usernameText;
    this.usernameSeparator = usernameSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Only this three-argument inflate exists: parent is passed so layout parameters can be
    // resolved, and attachment is always deferred to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_item_reply_bottom_sheet, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commentText;
      ExpandableTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentUserAvatar;
      ImageView commentUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (commentUserAvatar == null) {
        break missingId;
      }

      id = R.id.commentsBadge;
      AppCompatImageView commentsBadge = ViewBindings.findChildViewById(rootView, id);
      if (commentsBadge == null) {
        break missingId;
      }

      // Several ids carry prefixes the fields drop: flLongPressView becomes longPressLayout,
      // llCommentsRootView becomes commentsRootLayout and rlHeading becomes headingLayout, so
      // search by id when editing the layout.
      id = R.id.flLongPressView;
      FrameLayout longPressLayout = ViewBindings.findChildViewById(rootView, id);
      if (longPressLayout == null) {
        break missingId;
      }

      id = R.id.llCommentsRootView;
      LinearLayout commentsRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsRootLayout == null) {
        break missingId;
      }

      id = R.id.parentCommentView;
      RelativeLayout parentCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCommentLayout == null) {
        break missingId;
      }

      // posted_at and username are the ids; the fields add a Text suffix.
      id = R.id.posted_at;
      TextView postedAtText = ViewBindings.findChildViewById(rootView, id);
      if (postedAtText == null) {
        break missingId;
      }

      id = R.id.rlHeading;
      RelativeLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatTextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.usernameSeparator;
      AppCompatImageView usernameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (usernameSeparator == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root is cast to FrameLayout here, so a
      // different top-level type throws ClassCastException at this point.
      return new ReplyItemBinding((FrameLayout) rootView, commentText, commentUserAvatar,
          commentsBadge, longPressLayout, commentsRootLayout, parentCommentLayout, postedAtText,
          headingLayout, usernameText, usernameSeparator);
    }
    // id names the first missing view; for example, it is R.id.flLongPressView if commentText,
    // commentUserAvatar and commentsBadge were found but the long-press frame was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
