/*
 * Gives typed access to the DM requests fragment layout: a FrameLayout root holding an empty-state
 * text, a progress FrameLayout, an error view and the requests list. inflate creates the layout
 * and passes its root to bind. bind looks up the four children in a fixed order and builds the
 * binding only if all of them are found; otherwise it throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.customviews.AlitaErrorView;
import com.showtimeapp.R;

public final class DmRequestsFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyLayout;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AlitaErrorView requestError;

  @NonNull
  public final RecyclerView requestsList;

  public DmRequestsFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyLayout,
      @NonNull FrameLayout progress, @NonNull AlitaErrorView requestError,
      @NonNull RecyclerView requestsList) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.progress = progress;
    this.requestError = requestError;
    this.requestsList = requestsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmRequestsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets parent-derived layout
    // params. It is added afterwards with addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dm_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmRequestsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before the lookup, so when a view is absent the break leaves id set
    // to that view's ID for the message below. Lookups run in field order, so if both progress and
    // requestErrorView are absent, the error names progress.
    missingId: {
      id = R.id.emptyLayout;
      TextView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.requestErrorView;
      AlitaErrorView requestError = ViewBindings.findChildViewById(rootView, id);
      if (requestError == null) {
        break missingId;
      }

      id = R.id.requestsRV;
      RecyclerView requestsList = ViewBindings.findChildViewById(rootView, id);
      if (requestsList == null) {
        break missingId;
      }

      return new DmRequestsFragmentBinding((FrameLayout) rootView, emptyLayout, progress,
          requestError, requestsList);
    }
    // getResourceName turns the integer ID into a readable resource name. It throws
    // Resources.NotFoundException itself if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
