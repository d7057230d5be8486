/*
 * Binds the fragment_in_review layout. Its root is a SwipeRefreshLayout holding a clips list, a
 * shimmer placeholder, an empty-state image and text, and a progress bar. inflate creates the view
 * tree and passes its root to bind. bind resolves the children by id in a fixed order and either
 * returns a binding with every field set or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InReviewBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView clipsList;

  @NonNull
  public final ShimmerFrameLayout clipsShimmer;

  @NonNull
  public final ImageView emptyClipImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout contentLayout;

  @NonNull
  public final TextView noDataText;

  public InReviewBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView clipsList,
      @NonNull ShimmerFrameLayout clipsShimmer, @NonNull ImageView emptyClipImage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout contentLayout,
      @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.clipsList = clipsList;
    this.clipsShimmer = clipsShimmer;
    this.emptyClipImage = emptyClipImage;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.noDataText = noDataText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InReviewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only provides layout params. The addView
    // call below attaches the root when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_in_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InReviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.clipsRv;
      RecyclerView clipsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (clipsList == null) {
        break missingId;
      }

      id = R.id.clipsShimmer;
      ShimmerFrameLayout clipsShimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clipsShimmer == null) {
        break missingId;
      }

      id = R.id.emptyClip;
      ImageView emptyClipImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyClipImage == null) {
        break missingId;
      }

      id = R.id.progressBarUserClips;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // contentLayout is taken from the root instead of a lookup, because findChildViewById does
      // not match the view it starts from. After bind, contentLayout and rootView are the same
      // SwipeRefreshLayout. A root of another type throws ClassCastException here, before tvNoData
      // is checked.
      SwipeRefreshLayout contentLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvNoData;
      TextView noDataText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      return new InReviewBinding((SwipeRefreshLayout) rootView, clipsList, clipsShimmer,
          emptyClipImage, progressBar, contentLayout, noDataText);
    }
    // Reached only by a break, with id left at the failed lookup. For example, if clipsRv and
    // clipsShimmer are found but emptyClip is not, the message carries the resource name of
    // emptyClip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
