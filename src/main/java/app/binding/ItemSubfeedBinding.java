/*
 * Binds a subfeed item whose LinearLayout root wraps a RelativeLayout and six text views. Only
 * bind is offered, so the caller must inflate the layout and pass its root. bind resolves each
 * child by id in order and throws on the first one that is absent. Otherwise it returns an object
 * whose container field is the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemSubfeedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout rlSubfeed;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  public ItemSubfeedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull RelativeLayout rlSubfeed, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6) {
    this.rootView = rootView;
    this.container = container;
    this.rlSubfeed = rlSubfeed;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubfeedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    LinearLayout container = (LinearLayout) rootView;

    // The cast above runs first, so a root that is not a LinearLayout throws ClassCastException
    // before any child lookup.
    int id;
    missingId: {
      id = R.id.rlSubfeed;
      RelativeLayout rlSubfeed = ViewBindings.findChildViewById(rootView, id);
      if (rlSubfeed == null) {
        break missingId;
      }

      // tv1 to tv6 are checked in number order. If tv1 to tv3 are found but tv4 is not, bind
      // throws naming tv4 and never checks tv5 or tv6.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      // rootView and container are the same LinearLayout passed twice, so both fields point to it.
      return new ItemSubfeedBinding((LinearLayout) rootView, container, rlSubfeed, tv1, tv2, tv3,
          tv4, tv5, tv6);
    }
    // This line runs only after a break, so id is the first of the seven ids tried whose child was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
