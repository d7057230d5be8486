/*
 * Binds a small item layout: a ConstraintLayout root and one time label. inflate creates the
 * layout and calls bind, which finds the label or throws an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class TimeoutBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView timeLabel;

  public TimeoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView timeLabel) {
    this.rootView = rootView;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored through the explicit addView rather than by the inflater, so a
    // null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvTimeLabel;
      AppCompatTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // rootView is cast only after the label is found; a different root type throws
      // ClassCastException.
      return new TimeoutBinding((ConstraintLayout) rootView, timeLabel);
    }
    // With one lookup, the message always names tvTimeLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
