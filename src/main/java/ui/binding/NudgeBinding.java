/*
 * Binds a layout whose ConstraintLayout root carries one image view and two text views. bind()
 * first casts the root, then looks up the three children in order and builds the binding. It
 * throws a NullPointerException with the id name when any child is absent, leaving later ids
 * unchecked.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.R;

public final class NudgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the root itself, so containerView and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatImageView ivNudge;

  @NonNull
  public final AppCompatTextView tvNudgeInfo;

  @NonNull
  public final AppCompatTextView tvNudgeView;

  public NudgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull AppCompatImageView ivNudge,
      @NonNull AppCompatTextView tvNudgeInfo, @NonNull AppCompatTextView tvNudgeView) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.ivNudge = ivNudge;
    this.tvNudgeInfo = tvNudgeInfo;
    this.tvNudgeView = tvNudgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NudgeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Casting before any lookup means a root of the wrong type fails with ClassCastException at
      // once, before any child is checked.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.ivNudge;
      AppCompatImageView ivNudge = ViewBindings.findChildViewById(rootView, id);
      if (ivNudge == null) {
        break missingId;
      }

      id = R.id.tvNudgeInfo;
      AppCompatTextView tvNudgeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNudgeInfo == null) {
        break missingId;
      }

      id = R.id.tvNudgeView;
      AppCompatTextView tvNudgeView = ViewBindings.findChildViewById(rootView, id);
      if (tvNudgeView == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same reference, stored in two
      // fields.
      return new NudgeBinding((ConstraintLayout) rootView, containerView, ivNudge, tvNudgeInfo,
          tvNudgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
