/*
 * Binds a next-video card whose root is a ConstraintLayout, holding a timer text, two buttons and
 * a nested card. bind looks up each child by id and wraps the nested card's view in a
 * StreamItemBinding. It either returns the binding or throws a NullPointerException naming the
 * first id it did not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class NextVideoCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView liveTimer;

  @NonNull
  public final Button nVViewMore;

  @NonNull
  public final Button nVWatchNow;

  /**
   * The root itself under a second name, assigned from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the nested binding rather than a view; its root was found under
   * R.id.nextVideoCardLayout.
   */
  @NonNull
  public final StreamItemBinding nextVideoCard;

  public NextVideoCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liveTimer,
      @NonNull Button nVViewMore, @NonNull Button nVWatchNow, @NonNull ConstraintLayout container,
      @NonNull StreamItemBinding nextVideoCard) {
    this.rootView = rootView;
    this.liveTimer = liveTimer;
    this.nVViewMore = nVViewMore;
    this.nVWatchNow = nVWatchNow;
    this.container = container;
    this.nextVideoCard = nextVideoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextVideoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.liveTimer;
      TextView liveTimer = ViewBindings.findChildViewById(rootView, id);
      if (liveTimer == null) {
        break missingId;
      }

      id = R.id.nVViewMore;
      Button nVViewMore = ViewBindings.findChildViewById(rootView, id);
      if (nVViewMore == null) {
        break missingId;
      }

      id = R.id.nVWatchNow;
      Button nVWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (nVWatchNow == null) {
        break missingId;
      }

      // The root is reused here without a lookup; a root that is not a ConstraintLayout throws a
      // ClassCastException at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nextVideoCardLayout;
      View nextVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoCard == null) {
        break missingId;
      }
      // Runs only after the nested view was found; anything StreamItemBinding.bind throws passes
      // straight out of this method, not through the missingId path below.
      StreamItemBinding binding_nextVideoCard = StreamItemBinding.bind(nextVideoCard);

      return new NextVideoCardBinding((ConstraintLayout) rootView, liveTimer, nVViewMore, nVWatchNow,
          container, binding_nextVideoCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
