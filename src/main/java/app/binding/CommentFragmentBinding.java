/*
 * Collects 12 child views under one RelativeLayout root: commentBoxWrapper, commentET,
 * commentErrorView, commentHeading, commentLoader, commentRV, emptyCommentTitle, errorMessage,
 * hideCommentCta, loginToCommentCTA, postCommentBtn and rulesButton. inflate builds
 * fragment_comment and passes its root to bind. bind finds each child in declaration order and
 * throws on the first absent id, so a binding it returns always has every field set. The binding
 * sets no visibility or text, so choosing which of the loader, empty title, error view and list to
 * show is left to the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout commentBoxWrapper;

  @NonNull
  public final EditText commentET;

  @NonNull
  public final LinearLayout commentErrorView;

  /**
   * Bound from id comment_heading. The snake_case ids here, which also include error_message and
   * rules_button, map to camelCase fields.
   */
  @NonNull
  public final FrameLayout commentHeading;

  @NonNull
  public final TextView commentLoader;

  @NonNull
  public final RecyclerView commentRV;

  @NonNull
  public final TextView emptyCommentTitle;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageButton hideCommentCta;

  @NonNull
  public final ImageButton loginToCommentCTA;

  @NonNull
  public final ImageButton postCommentBtn;

  @NonNull
  public final TextView rulesButton;

  /**
   * Stores references without checks. Through bind, each argument has already been found under the
   * root.
   */
  public CommentFragmentBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout commentBoxWrapper, @NonNull EditText commentET,
      @NonNull LinearLayout commentErrorView, @NonNull FrameLayout commentHeading,
      @NonNull TextView commentLoader, @NonNull RecyclerView commentRV,
      @NonNull TextView emptyCommentTitle, @NonNull TextView errorMessage,
      @NonNull ImageButton hideCommentCta, @NonNull ImageButton loginToCommentCTA,
      @NonNull ImageButton postCommentBtn, @NonNull TextView rulesButton) {
    this.root = root;
    this.commentBoxWrapper = commentBoxWrapper;
    this.commentET = commentET;
    this.commentErrorView = commentErrorView;
    this.commentHeading = commentHeading;
    this.commentLoader = commentLoader;
    this.commentRV = commentRV;
    this.emptyCommentTitle = emptyCommentTitle;
    this.errorMessage = errorMessage;
    this.hideCommentCta = hideCommentCta;
    this.loginToCommentCTA = loginToCommentCTA;
    this.postCommentBtn = postCommentBtn;
    this.rulesButton = rulesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the root then gets no layout params from a
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if commentRV is missing from the root, the first five lookups succeed, id becomes
   * R.id.commentRV, and the null check breaks out of the block. The message then names commentRV,
   * and emptyCommentTitle and the later ids are never searched.
   */
  @NonNull
  public static CommentFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.commentBoxWrapper;
      FrameLayout commentBoxWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.commentBoxWrapper);
      if (commentBoxWrapper == null) {
        break missingId;
      }

      id = R.id.commentET;
      EditText commentET = (EditText) ViewBindings.findChildViewById(rootView, R.id.commentET);
      if (commentET == null) {
        break missingId;
      }

      id = R.id.commentErrorView;
      LinearLayout commentErrorView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.commentErrorView);
      if (commentErrorView == null) {
        break missingId;
      }

      id = R.id.comment_heading;
      FrameLayout commentHeading = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.comment_heading);
      if (commentHeading == null) {
        break missingId;
      }

      id = R.id.commentLoader;
      TextView commentLoader = (TextView) ViewBindings.findChildViewById(rootView, R.id.commentLoader);
      if (commentLoader == null) {
        break missingId;
      }

      id = R.id.commentRV;
      RecyclerView commentRV = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.commentRV);
      if (commentRV == null) {
        break missingId;
      }

      id = R.id.emptyCommentTitle;
      TextView emptyCommentTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyCommentTitle);
      if (emptyCommentTitle == null) {
        break missingId;
      }

      // Looked up from rootView like the others, not from inside commentErrorView, so it is found
      // wherever it sits beneath the root.
      id = R.id.error_message;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_message);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.hideCommentCta;
      ImageButton hideCommentCta = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.hideCommentCta);
      if (hideCommentCta == null) {
        break missingId;
      }

      id = R.id.loginToCommentCTA;
      ImageButton loginToCommentCTA = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.loginToCommentCTA);
      if (loginToCommentCTA == null) {
        break missingId;
      }

      id = R.id.postCommentBtn;
      ImageButton postCommentBtn = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.postCommentBtn);
      if (postCommentBtn == null) {
        break missingId;
      }

      id = R.id.rules_button;
      TextView rulesButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.rules_button);
      if (rulesButton == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a RelativeLayout. Any other root type
      // throws ClassCastException, even after all 12 lookups have passed.
      return new CommentFragmentBinding((RelativeLayout) rootView, commentBoxWrapper, commentET,
          commentErrorView, commentHeading, commentLoader, commentRV, emptyCommentTitle,
          errorMessage, hideCommentCta, loginToCommentCTA, postCommentBtn, rulesButton);
    }
    // Converts the last id tried into its resource name, so the message identifies the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
