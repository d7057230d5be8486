/*
 * Gives typed access to the five text views of the delete-chat dialog layout. bind looks each one
 * up by id under the given root and builds the binding only when all five are present. Otherwise
 * it throws a NullPointerException naming the first missing id. The root must be a
 * ConstraintLayout. Since no inflate method is present, the caller inflates the layout before
 * calling bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class DeleteChatDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelDelete;

  @NonNull
  public final AppCompatTextView delete;

  @NonNull
  public final AppCompatTextView desc1;

  @NonNull
  public final AppCompatTextView desc2;

  @NonNull
  public final AppCompatTextView title;

  public DeleteChatDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelDelete, @NonNull AppCompatTextView delete,
      @NonNull AppCompatTextView desc1, @NonNull AppCompatTextView desc2,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancelDelete = cancelDelete;
    this.delete = delete;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order cancel, delete, desc1, desc2, title. When several views are missing,
   * only the first in that order is reported.
   */
  @NonNull
  public static DeleteChatDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Field names drop the tv prefix of the layout ids; for example, tvCancelDeleteChat becomes
      // cancelDelete.
      id = R.id.tvCancelDeleteChat;
      AppCompatTextView cancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (cancelDelete == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      AppCompatTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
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

      // The cast fails with ClassCastException if the dialog's root is not a ConstraintLayout.
      return new DeleteChatDialogBinding((ConstraintLayout) rootView, cancelDelete, delete, desc1,
          desc2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
