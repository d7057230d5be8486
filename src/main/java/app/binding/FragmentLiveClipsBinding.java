/*
 * Holds the views of a list screen rooted in a SwipeRefreshLayout: a RecyclerView, an empty-state
 * image, a text view, a shimmer container and a nested binding for an included layout. inflate
 * inflates the layout and hands the root to bind. bind finds each child by id, binds the included
 * layout through that layout's own bind, and throws naming the first id it cannot find. The root
 * is stored twice, as rootView and as swipeRefresh.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.showtimeapp.R;

public final class FragmentLiveClipsBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView clipsList;

  @NonNull
  public final ImageView emptyClip;

  /**
   * Wraps the included view found under layoutError. Its own children are resolved by
   * RequestClipBinding.bind, not by this class.
   */
  @NonNull
  public final RequestClipBinding layoutError;

  @NonNull
  public final ShimmerFrameLayout progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNoData;

  public FragmentLiveClipsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView clipsList, @NonNull ImageView emptyClip,
      @NonNull RequestClipBinding layoutError, @NonNull ShimmerFrameLayout progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.clipsList = clipsList;
    this.emptyClip = emptyClip;
    this.layoutError = layoutError;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveClipsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false so attaching happens only through the explicit addView below.
    // With a null parent and attachToParent true, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_live_clips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveClipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id always holds the id of the most recent lookup, so leaving the block early carries the
    // missing view's id down to the message built after it.
    missingId: {
      id = R.id.clips_list;
      RecyclerView clipsList = ViewBindings.findChildViewById(rootView, id);
      if (clipsList == null) {
        break missingId;
      }

      id = R.id.emptyClip;
      ImageView emptyClip = ViewBindings.findChildViewById(rootView, id);
      if (emptyClip == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The nested bind runs before the progressBar lookup. Anything it throws escapes this method
      // at once, so the lookups below never run in that case.
      RequestClipBinding binding_layoutError = RequestClipBinding.bind(layoutError);

      id = R.id.progressBar;
      ShimmerFrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No search is done here because this field is the root view itself. It can therefore never
      // be the reported missing id, and it ends up as the same object as rootView.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new FragmentLiveClipsBinding((SwipeRefreshLayout) rootView, clipsList, emptyClip,
          binding_layoutError, progressBar, swipeRefresh, tvNoData);
    }
    // Resolves the last attempted id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
