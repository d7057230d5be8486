/*
 * Keeps typed references to the video listing screen's views. The root is a pull-to-refresh
 * container holding a player list, a progress view, an error panel, a call-to-action text and an
 * included sort section. inflate builds R.layout.fragment_video_listing and passes the root to
 * bind. bind resolves each child by id, wraps the sort section in its own SortBinding, and returns
 * a binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.view.AlitaPlayerRecyclerView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVideoListingBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final AlitaTextView noStreamsCta;

  /**
   * A nested binding for the included sort section, not a plain view; its own views are reached
   * through this object.
   */
  @NonNull
  public final SortBinding sortLayout;

  @NonNull
  public final LinearLayout streamErrorView;

  @NonNull
  public final Button videoErrorCta;

  @NonNull
  public final ImageView videoErrorImageView;

  @NonNull
  public final TextView videoErrorMessage;

  @NonNull
  public final TextView videoErrorTitle;

  @NonNull
  public final FrameLayout videoProgressView;

  @NonNull
  public final AlitaPlayerRecyclerView videoRecyclerView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout videoRefreshLayout;

  /**
   * Parameter order must match the call in bind; several neighbouring parameters share the
   * TextView type, so a swap would still compile.
   */
  public FragmentVideoListingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AlitaTextView noStreamsCta, @NonNull SortBinding sortLayout,
      @NonNull LinearLayout streamErrorView, @NonNull Button videoErrorCta,
      @NonNull ImageView videoErrorImageView, @NonNull TextView videoErrorMessage,
      @NonNull TextView videoErrorTitle, @NonNull FrameLayout videoProgressView,
      @NonNull AlitaPlayerRecyclerView videoRecyclerView,
      @NonNull SwipeRefreshLayout videoRefreshLayout) {
    this.rootView = rootView;
    this.noStreamsCta = noStreamsCta;
    this.sortLayout = sortLayout;
    this.streamErrorView = streamErrorView;
    this.videoErrorCta = videoErrorCta;
    this.videoErrorImageView = videoErrorImageView;
    this.videoErrorMessage = videoErrorMessage;
    this.videoErrorTitle = videoErrorTitle;
    this.videoProgressView = videoProgressView;
    this.videoRecyclerView = videoRecyclerView;
    this.videoRefreshLayout = videoRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the inflated root rather than the parent; a
    // null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The ids differ from the field names in places: noStreamsCTA fills noStreamsCta,
      // sortLayoutView fills sortLayout, and videoRV fills videoRecyclerView.
      id = R.id.noStreamsCTA;
      AlitaTextView noStreamsCta = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (noStreamsCta == null) {
        break missingId;
      }

      id = R.id.sortLayoutView;
      // Typed as plain View because this lookup only checks that the included section exists; its
      // contents are bound by SortBinding.bind on the next step.
      View sortLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (sortLayoutView == null) {
        break missingId;
      }
      // Any failure inside SortBinding.bind is that class's own and does not pass through the
      // missingId block below, so id is not used to report it.
      SortBinding sortLayout = SortBinding.bind(sortLayoutView);

      id = R.id.streamErrorView;
      LinearLayout streamErrorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (streamErrorView == null) {
        break missingId;
      }

      id = R.id.videoErrorCta;
      Button videoErrorCta = (Button) ViewBindings.findChildViewById(rootView, id);
      if (videoErrorCta == null) {
        break missingId;
      }

      id = R.id.videoErrorImageView;
      ImageView videoErrorImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoErrorImageView == null) {
        break missingId;
      }

      id = R.id.videoErrorMessage;
      TextView videoErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoErrorMessage == null) {
        break missingId;
      }

      id = R.id.videoErrorTitle;
      TextView videoErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoErrorTitle == null) {
        break missingId;
      }

      id = R.id.videoProgressView;
      FrameLayout videoProgressView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoProgressView == null) {
        break missingId;
      }

      id = R.id.videoRV;
      AlitaPlayerRecyclerView videoRecyclerView = (AlitaPlayerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      // The root cast happens last, after all id lookups. A root that is not a SwipeRefreshLayout
      // therefore throws ClassCastException only after every child has been found.
      SwipeRefreshLayout videoRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentVideoListingBinding((SwipeRefreshLayout) rootView, noStreamsCta,
          sortLayout, streamErrorView, videoErrorCta, videoErrorImageView, videoErrorMessage,
          videoErrorTitle, videoProgressView, videoRecyclerView, videoRefreshLayout);
    }
    // Example: if videoRV is absent, all earlier lookups succeed, id is left at R.id.videoRV, and
    // the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
