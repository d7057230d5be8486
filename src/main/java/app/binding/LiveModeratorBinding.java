/*
 * Gives typed access to the views under a ConstraintLayout root: three AppCompatTextViews, a
 * ProgressBar and a RecyclerView. There is no inflate method here, so the caller must inflate the
 * layout and pass its root to bind. bind looks up each child by id and either returns a fully
 * populated binding or throws.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class LiveModeratorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView liveErrorMsg;

  @NonNull
  public final AppCompatTextView liveModNoDataMsg;

  @NonNull
  public final ProgressBar liveProgressBar;

  @NonNull
  public final RecyclerView rvLiveModerator;

  @NonNull
  public final AppCompatTextView tvLiveModerator;

  public LiveModeratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView liveErrorMsg, @NonNull AppCompatTextView liveModNoDataMsg,
      @NonNull ProgressBar liveProgressBar, @NonNull RecyclerView rvLiveModerator,
      @NonNull AppCompatTextView tvLiveModerator) {
    this.rootView = rootView;
    this.liveErrorMsg = liveErrorMsg;
    this.liveModNoDataMsg = liveModNoDataMsg;
    this.liveProgressBar = liveProgressBar;
    this.rvLiveModerator = rvLiveModerator;
    this.tvLiveModerator = tvLiveModerator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveModeratorBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. If several views are missing, the one reported is whichever
      // comes first in this sequence; for example, a layout lacking both liveProgressBar and
      // tvLiveModerator reports liveProgressBar.
      id = R.id.liveErrorMsg;
      AppCompatTextView liveErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (liveErrorMsg == null) {
        break missingId;
      }

      id = R.id.liveModNoDataMsg;
      AppCompatTextView liveModNoDataMsg = ViewBindings.findChildViewById(rootView, id);
      if (liveModNoDataMsg == null) {
        break missingId;
      }

      id = R.id.liveProgressBar;
      // Each assignment also checks type. A view found under this id that is not a ProgressBar
      // makes the assignment throw ClassCastException rather than break out.
      ProgressBar liveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (liveProgressBar == null) {
        break missingId;
      }

      id = R.id.rvLiveModerator;
      RecyclerView rvLiveModerator = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveModerator == null) {
        break missingId;
      }

      id = R.id.tvLiveModerator;
      AppCompatTextView tvLiveModerator = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveModerator == null) {
        break missingId;
      }

      // The root itself is not looked up by id. It is cast directly, so it must be a
      // ConstraintLayout.
      return new LiveModeratorBinding((ConstraintLayout) rootView, liveErrorMsg, liveModNoDataMsg,
          liveProgressBar, rvLiveModerator, tvLiveModerator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
