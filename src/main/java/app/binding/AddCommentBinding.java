/*
 * Holds typed references to the views of a comment layout, built from an already inflated root by
 * the static bind method. bind looks up a button, three image views, three relative layouts and
 * eight text views beneath the root in a fixed order, stops at the first one absent, and throws
 * with that view's resource name. The root ConstraintLayout itself is kept both as rootView and as
 * contentLayout. The class has no inflate method, so callers inflate the layout themselves and
 * pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * All fields are final and set once in the constructor, so an instance keeps the view references
 * it was built with and never looks them up again.
 */
public final class AddCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddComment;

  /**
   * The same object as rootView: bind fills this field by casting the root, not by looking up an
   * id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * iv1 to iv3, rl1 to rl3, tvMessage1 to tvMessage3 and tvUsername1 to tvUsername3 are bound one
   * by one with no array, so a further entry needs a new field, a constructor parameter and a
   * lookup in bind.
   */
  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatImageView iv2;

  @NonNull
  public final AppCompatImageView iv3;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvHeading;

  @NonNull
  public final AppCompatTextView tvMessage1;

  @NonNull
  public final AppCompatTextView tvMessage2;

  @NonNull
  public final AppCompatTextView tvMessage3;

  @NonNull
  public final AppCompatTextView tvUsername1;

  @NonNull
  public final AppCompatTextView tvUsername2;

  @NonNull
  public final AppCompatTextView tvUsername3;

  public AddCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddComment, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView iv1, @NonNull AppCompatImageView iv2,
      @NonNull AppCompatImageView iv3, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rl3, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvHeading, @NonNull AppCompatTextView tvMessage1,
      @NonNull AppCompatTextView tvMessage2, @NonNull AppCompatTextView tvMessage3,
      @NonNull AppCompatTextView tvUsername1, @NonNull AppCompatTextView tvUsername2,
      @NonNull AppCompatTextView tvUsername3) {
    // The constructor does no checks, and @NonNull is only an annotation, so a caller other than
    // bind must supply every view itself.
    this.rootView = rootView;
    this.btnAddComment = btnAddComment;
    this.contentLayout = contentLayout;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.tvDescription = tvDescription;
    this.tvHeading = tvHeading;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
    this.tvUsername1 = tvUsername1;
    this.tvUsername2 = tvUsername2;
    this.tvUsername3 = tvUsername3;
  }

  /**
   * Narrows the return type from View to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root with every listed id beneath it, and returns a new binding or
   * throws NullPointerException. Only the first missing view is reported: if iv2 is absent, iv3
   * and the views after it are never searched.
   */
  @NonNull
  public static AddCommentBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnAddComment;
      // findChildViewById searches beneath rootView, so the root itself is not matched. The result
      // type is inferred from the variable, so a view with this id but another class fails with
      // ClassCastException instead of taking the missing-view path.
      AppCompatButton btnAddComment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddComment == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when every id is present.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv1;
      AppCompatImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      AppCompatImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      AppCompatImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      AppCompatTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvMessage1;
      AppCompatTextView tvMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage1 == null) {
        break missingId;
      }

      id = R.id.tvMessage2;
      AppCompatTextView tvMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage2 == null) {
        break missingId;
      }

      id = R.id.tvMessage3;
      AppCompatTextView tvMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage3 == null) {
        break missingId;
      }

      id = R.id.tvUsername1;
      AppCompatTextView tvUsername1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername1 == null) {
        break missingId;
      }

      id = R.id.tvUsername2;
      AppCompatTextView tvUsername2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername2 == null) {
        break missingId;
      }

      id = R.id.tvUsername3;
      AppCompatTextView tvUsername3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername3 == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object already passed as
      // contentLayout.
      return new AddCommentBinding((ConstraintLayout) rootView, btnAddComment, contentLayout, iv1,
          iv2, iv3, rl1, rl2, rl3, tvDescription, tvHeading, tvMessage1, tvMessage2, tvMessage3,
          tvUsername1, tvUsername2, tvUsername3);
    }
    // Reached only through a break, so id still holds the lookup that returned null;
    // getResourceName turns it into the package:id/entry form used in the message, for example
    // ending in id/iv2 when iv2 is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
