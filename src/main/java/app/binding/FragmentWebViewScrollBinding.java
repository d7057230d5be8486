/*
 * Binds the web view scroll layout, whose root is a ScrollView, to nine typed children: two
 * ImageViews, an AppCompatImageView, a ProgressBar, an AppCompatTextView, a LinearLayout, a
 * CustomSwipeRefreshLayout, a CardView and a WebView. inflate creates the tree from the layout
 * resource and passes its root to bind. bind looks each child up by id in declaration order,
 * building the instance only when all nine are present. The first missing one ends the search with
 * a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.CustomSwipeRefreshLayout;
import com.showtimeapp.R;

public final class FragmentWebViewScrollBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the tree, returned by getRoot. bind assumes the given view has
   * this type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView closeWebFragment;

  @NonNull
  public final ImageView ivBackGuideline;

  @NonNull
  public final AppCompatImageView ivLBGuidelines;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final AppCompatTextView tvLeaderboard;

  @NonNull
  public final LinearLayout webFragmentProgressBar;

  /**
   * Typed as the custom CustomSwipeRefreshLayout class, so the layout's view with this id must be
   * that class or a subclass, or the assignment in bind fails at run time.
   */
  @NonNull
  public final CustomSwipeRefreshLayout webFragmentSwipeRefreshView;

  @NonNull
  public final CardView webFragmentToolbar;

  @NonNull
  public final WebView webFragmentView;

  /**
   * Assigns the ten references without validation; bind guarantees all were found before it calls
   * this constructor.
   */
  public FragmentWebViewScrollBinding(@NonNull ScrollView rootView,
      @NonNull ImageView closeWebFragment, @NonNull ImageView ivBackGuideline,
      @NonNull AppCompatImageView ivLBGuidelines, @NonNull ProgressBar progressView,
      @NonNull AppCompatTextView tvLeaderboard, @NonNull LinearLayout webFragmentProgressBar,
      @NonNull CustomSwipeRefreshLayout webFragmentSwipeRefreshView,
      @NonNull CardView webFragmentToolbar, @NonNull WebView webFragmentView) {
    this.rootView = rootView;
    this.closeWebFragment = closeWebFragment;
    this.ivBackGuideline = ivBackGuideline;
    this.ivLBGuidelines = ivLBGuidelines;
    this.progressView = progressView;
    this.tvLeaderboard = tvLeaderboard;
    this.webFragmentProgressBar = webFragmentProgressBar;
    this.webFragmentSwipeRefreshView = webFragmentSwipeRefreshView;
    this.webFragmentToolbar = webFragmentToolbar;
    this.webFragmentView = webFragmentView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the ScrollView root itself, even when parent is given for layout
    // parameters. The manual addView afterwards honours attachToParent; a null parent with true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_web_view_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewScrollBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. When a lookup returns null, the break leaves id equal
    // to that failed id, for example webFragmentView if only the WebView is absent.
    missingId: {
      id = R.id.closeWebFragment;
      ImageView closeWebFragment = ViewBindings.findChildViewById(rootView, id);
      if (closeWebFragment == null) {
        break missingId;
      }

      id = R.id.ivBackGuideline;
      ImageView ivBackGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivBackGuideline == null) {
        break missingId;
      }

      id = R.id.ivLBGuidelines;
      AppCompatImageView ivLBGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (ivLBGuidelines == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvLeaderboard;
      AppCompatTextView tvLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboard == null) {
        break missingId;
      }

      id = R.id.webFragmentProgressBar;
      LinearLayout webFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.webFragmentSwipeRefreshView;
      // findChildViewById is generic, so the result is cast to the declared local type on
      // assignment. A view with this id but another class raises ClassCastException rather than
      // the missing-id error.
      CustomSwipeRefreshLayout webFragmentSwipeRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentSwipeRefreshView == null) {
        break missingId;
      }

      id = R.id.webFragmentToolbar;
      CardView webFragmentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.webFragmentView;
      WebView webFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentView == null) {
        break missingId;
      }

      // Every child has been found by this point. The root cast throws ClassCastException if bind
      // was called on a view that is not a ScrollView.
      return new FragmentWebViewScrollBinding((ScrollView) rootView, closeWebFragment,
          ivBackGuideline, ivLBGuidelines, progressView, tvLeaderboard, webFragmentProgressBar,
          webFragmentSwipeRefreshView, webFragmentToolbar, webFragmentView);
    }
    // Runs only after a break out of the labeled block, so the message names exactly one missing
    // id: the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
