/*
 * Wraps the text dialog layout, a ConstraintLayout root with five AppCompatTextViews for a title,
 * two description lines, and block and cancel actions. bind takes an already inflated view, finds
 * the five children by ID and returns the binding. If a child is absent, it throws, naming the
 * first ID it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class TextDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView block;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView desc1;

  @NonNull
  public final AppCompatTextView desc2;

  @NonNull
  public final AppCompatTextView title;

  public TextDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView block,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView desc1,
      @NonNull AppCompatTextView desc2, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.block = block;
    this.cancel = cancel;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextDialogBinding bind(@NonNull View rootView) {
    int id;
    // Field names drop the tv prefix of the resource IDs, so block is found under tvBlock, title
    // under tvTitle, and so on. The lookups run from tvBlock to tvTitle and stop at the first
    // null.
    missingId: {
      id = R.id.tvBlock;
      AppCompatTextView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tvDesc1;
      AppCompatTextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      AppCompatTextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs last, after all five children were found. A root of another type fails
      // here with ClassCastException.
      return new TextDialogBinding((ConstraintLayout) rootView, block, cancel, desc1, desc2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
