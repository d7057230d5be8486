/*
 * Keeps typed references to the rewards web page screen's views: a card holding the web view, a
 * close icon, two progress views and a swipe-to-refresh container. Both inflate variants build
 * R.layout.activity_rewards_webview and hand the root to bind. bind resolves each child by id and
 * returns a binding, or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardsWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardWebView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final LinearLayout webFragmentProgressBar;

  @NonNull
  public final SwipeRefreshLayout webFragmentSwipeRefreshView;

  @NonNull
  public final WebView webView;

  /**
   * Parameter order must match the call in bind, which passes the views in lookup order.
   */
  public RewardsWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardWebView,
      @NonNull AppCompatImageView ivClose, @NonNull ProgressBar progressView,
      @NonNull LinearLayout webFragmentProgressBar,
      @NonNull SwipeRefreshLayout webFragmentSwipeRefreshView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cardWebView = cardWebView;
    this.ivClose = ivClose;
    this.progressView = progressView;
    this.webFragmentProgressBar = webFragmentProgressBar;
    this.webFragmentSwipeRefreshView = webFragmentSwipeRefreshView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a screen with no parent. With a null parent, LayoutInflater does not
   * build layout params for the root, so its layout attributes take effect only once a container
   * adds it.
   */
  @NonNull
  public static RewardsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the inflated root, not the parent; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rewards_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsWebviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.cardWebView;
      CardView cardWebView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardWebView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.webFragmentProgressBar;
      LinearLayout webFragmentProgressBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (webFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.webFragmentSwipeRefreshView;
      // Unlike in the listing screen, the swipe container here is a child found by id, not the
      // root, so it is null-checked like the other views.
      SwipeRefreshLayout webFragmentSwipeRefreshView = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (webFragmentSwipeRefreshView == null) {
        break missingId;
      }

      id = R.id.webView;
      // This is the last lookup, so reaching the return below means all six children were found.
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new RewardsWebviewBinding((ConstraintLayout) rootView, cardWebView, ivClose,
          progressView, webFragmentProgressBar, webFragmentSwipeRefreshView, webView);
    }
    // Example: if webView is absent, the first five lookups succeed, id stays at R.id.webView, and
    // the NullPointerException message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
