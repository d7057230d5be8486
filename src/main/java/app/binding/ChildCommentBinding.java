/*
 * Holds direct references to the views of one child comment row, so callers avoid repeated
 * lookups. inflate builds the row from its layout and passes it to bind. bind resolves each
 * required child by id and either returns a complete holder or throws, naming the first id it
 * could not find. rootView and container point to the same RelativeLayout, because container is
 * taken from the root itself rather than searched for.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChildCommentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout childCommentActionView;

  @NonNull
  public final TextView childCommentText;

  @NonNull
  public final ImageView childCommentUserAvatar;

  /**
   * Same object as rootView. bind takes it from the cast root, since the child search never
   * matches the root's own id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView childPostedAt;

  @NonNull
  public final AlitaTextView childReportButton;

  public ChildCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout childCommentActionView, @NonNull TextView childCommentText,
      @NonNull ImageView childCommentUserAvatar, @NonNull RelativeLayout container,
      @NonNull TextView childPostedAt, @NonNull AlitaTextView childReportButton) {
    this.rootView = rootView;
    this.childCommentActionView = childCommentActionView;
    this.childCommentText = childCommentText;
    this.childCommentUserAvatar = childCommentUserAvatar;
    this.container = container;
    this.childPostedAt = childPostedAt;
    this.childReportButton = childReportButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildCommentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params for the root, and the
    // view is added at most once below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_item_child_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.childCommentActionView;
      // findChildViewById searches below the root only. Its result is cast to the declared type,
      // so a view of another class under this id throws ClassCastException here instead of
      // counting as missing.
      RelativeLayout childCommentActionView = ViewBindings.findChildViewById(rootView, id);
      if (childCommentActionView == null) {
        break missingId;
      }

      id = R.id.childCommentText;
      TextView childCommentText = ViewBindings.findChildViewById(rootView, id);
      if (childCommentText == null) {
        break missingId;
      }

      id = R.id.childCommentUserAvatar;
      ImageView childCommentUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (childCommentUserAvatar == null) {
        break missingId;
      }

      // This cast is unchecked. A root that is not a RelativeLayout fails here with
      // ClassCastException, after the first three lookups and before the remaining two.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.childPostedAt;
      TextView childPostedAt = ViewBindings.findChildViewById(rootView, id);
      if (childPostedAt == null) {
        break missingId;
      }

      id = R.id.childReportButton;
      AlitaTextView childReportButton = ViewBindings.findChildViewById(rootView, id);
      if (childReportButton == null) {
        break missingId;
      }

      return new ChildCommentBinding((RelativeLayout) rootView, childCommentActionView,
          childCommentText, childCommentUserAvatar, container, childPostedAt, childReportButton);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing
    // childPostedAt, after the three earlier lookups succeeded, leaves id at that value, and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
