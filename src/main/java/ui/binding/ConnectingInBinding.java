/*
 * Wraps an inflated layout whose root is a LinearLayout with one required AlitaTextView child, and
 * exposes both as typed final fields. bind() looks the child up, casts the root, and hands both to
 * the constructor. A missing child aborts with a NullPointerException that names its id.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.R;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;

public final class ConnectingInBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlitaTextView connectingIn;

  @NonNull
  public final LinearLayout container;

  public ConnectingInBinding(@NonNull LinearLayout rootView, @NonNull AlitaTextView connectingIn,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.connectingIn = connectingIn;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectingInBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.connectingIn;
      // findChildViewById searches below rootView and skips rootView itself, so the root is taken
      // by cast instead of by id.
      AlitaTextView connectingIn = ViewBindings.findChildViewById(rootView, id);
      if (connectingIn == null) {
        break missingId;
      }

      // container and rootView end up as the same object; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      return new ConnectingInBinding((LinearLayout) rootView, connectingIn, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
