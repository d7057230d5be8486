/*
 * Binds the inbox fragment's layout, whose FrameLayout root holds an empty-state layout, an error
 * view, a list and a progress overlay. inflate builds fragment_inbox detached, attaches it only
 * when asked, and hands the root to bind. bind resolves the four children by id and either builds
 * the binding or throws a NullPointerException naming the first missing id. Only the
 * three-argument inflate is offered.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.customviews.AlitaErrorView;
import com.showtimeapp.R;

public final class InboxFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final AlitaErrorView inboxErrorView;

  @NonNull
  public final RecyclerView inboxRV;

  @NonNull
  public final FrameLayout progress;

  public InboxFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull AlitaErrorView inboxErrorView, @NonNull RecyclerView inboxRV,
      @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.inboxErrorView = inboxErrorView;
    this.inboxRV = inboxRV;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent generate layout params for the root
    // while the returned view stays the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this block keeps id at the failed lookup so the message below names it. For
    // example, a layout without progress reports R.id.progress after the other three lookups
    // succeed.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.inboxErrorView;
      AlitaErrorView inboxErrorView = ViewBindings.findChildViewById(rootView, id);
      if (inboxErrorView == null) {
        break missingId;
      }

      id = R.id.inboxRV;
      RecyclerView inboxRV = ViewBindings.findChildViewById(rootView, id);
      if (inboxRV == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new InboxFragmentBinding((FrameLayout) rootView, emptyLayout, inboxErrorView, inboxRV,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
