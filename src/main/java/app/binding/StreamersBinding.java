/*
 * Binds the streamers screen. Its RelativeLayout root holds a pull-to-refresh list, a loading
 * block with an animation, and an empty or error block with image, title and message. inflate
 * builds the layout against an optional parent and passes the root to bind, which finds the eight
 * child views in a fixed order. The first missing view ends bind with an exception that names its
 * id, so a caller gets either every field set or no binding at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;

public final class StreamersBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  /**
   * Container for the empty state. errorImage, errorTitleText and errorMessageText are looked up
   * separately from the root, not from inside this layout.
   */
  @NonNull
  public final RelativeLayout emptyStreamerLayout;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final TextView errorTitleText;

  /**
   * Found by its own id under the root, apart from loadingLayout, so the binding holds both the
   * loading block and its animation directly.
   */
  @NonNull
  public final LottieAnimationView loadAnimation;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView streamerRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public StreamersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyStreamerLayout, @NonNull ImageView errorImage,
      @NonNull TextView errorMessageText, @NonNull TextView errorTitleText,
      @NonNull LottieAnimationView loadAnimation, @NonNull LinearLayout loadingLayout,
      @NonNull RecyclerView streamerRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyStreamerLayout = emptyStreamerLayout;
    this.errorImage = errorImage;
    this.errorMessageText = errorMessageText;
    this.errorTitleText = errorTitleText;
    this.loadAnimation = loadAnimation;
    this.loadingLayout = loadingLayout;
    this.streamerRecyclerView = streamerRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamersBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with the attach flag false, so parent only provides layout parameters. The addView
    // below then attaches the view, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_streamers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow a fixed order; if several views are missing, only the first one in this
      // order is reported.
      id = R.id.emptyStreamerView;
      RelativeLayout emptyStreamerLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStreamerLayout == null) {
        break missingId;
      }

      id = R.id.streamerErrorImageView;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.streamerErrorMessage;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.streamerErrorTitle;
      TextView errorTitleText = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleText == null) {
        break missingId;
      }

      id = R.id.streamerLoadAnimation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      id = R.id.streamerLoadingView;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.streamerRV;
      RecyclerView streamerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (streamerRecyclerView == null) {
        break missingId;
      }

      id = R.id.streamerSwipeRefresh;
      // Both the refresh layout and the list are searched from the root, so how they are nested in
      // the layout does not affect the lookups.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight lookups pass; a root of another type
      // throws ClassCastException.
      return new StreamersBinding((RelativeLayout) rootView, emptyStreamerLayout, errorImage,
          errorMessageText, errorTitleText, loadAnimation, loadingLayout, streamerRecyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
