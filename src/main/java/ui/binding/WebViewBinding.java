/*
 * Binds a layout rooted at a LinearLayout holding a ProgressBar, a LinearLayout, two ImageViews, a
 * CustomSwipeRefreshLayout, a TextView, a CardView and a WebView. bind() looks up these eight
 * children in order and casts the root only when building the binding, so a wrong root type is
 * caught after every child is found. Any absent child stops the lookups and raises a
 * NullPointerException naming its id.
 */
package ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.R;
import com.belsanix.ivory.core.ui.base.custom.views.CustomSwipeRefreshLayout;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field types follow the layout rather than the names: emptyView holds a ProgressBar and
   * progressBar holds a LinearLayout.
   */
  @NonNull
  public final ProgressBar emptyView;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ImageView webBackButton;

  @NonNull
  public final ImageView webSupportCta;

  @NonNull
  public final CustomSwipeRefreshLayout webSwipeRefresh;

  @NonNull
  public final TextView webTitle;

  @NonNull
  public final CardView webToolbar;

  /**
   * The WebView is only referenced; bind() sets no client, settings or URL on it.
   */
  @NonNull
  public final WebView webView;

  public WebViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar emptyView,
      @NonNull LinearLayout progressBar, @NonNull ImageView webBackButton,
      @NonNull ImageView webSupportCta, @NonNull CustomSwipeRefreshLayout webSwipeRefresh,
      @NonNull TextView webTitle, @NonNull CardView webToolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.webBackButton = webBackButton;
    this.webSupportCta = webSupportCta;
    this.webSwipeRefresh = webSwipeRefresh;
    this.webTitle = webTitle;
    this.webToolbar = webToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // empty_view is the only snake_case id here, bound to the camelCase field emptyView.
      id = R.id.empty_view;
      ProgressBar emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webBackButton;
      ImageView webBackButton = ViewBindings.findChildViewById(rootView, id);
      if (webBackButton == null) {
        break missingId;
      }

      id = R.id.webSupportCta;
      ImageView webSupportCta = ViewBindings.findChildViewById(rootView, id);
      if (webSupportCta == null) {
        break missingId;
      }

      id = R.id.webSwipeRefresh;
      // Whatever the layout puts under this id must be assignable to CustomSwipeRefreshLayout, or
      // the assignment fails with ClassCastException instead of the missing-view error.
      CustomSwipeRefreshLayout webSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (webSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.webTitle;
      TextView webTitle = ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) {
        break missingId;
      }

      id = R.id.webToolbar;
      CardView webToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webToolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout fails here only after all
      // eight children were found.
      return new WebViewBinding((LinearLayout) rootView, emptyView, progressBar, webBackButton,
          webSupportCta, webSwipeRefresh, webTitle, webToolbar, webView);
    }
    // id holds the id of whichever lookup broke out, for example R.id.webTitle when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
