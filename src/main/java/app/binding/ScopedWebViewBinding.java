/*
 * Binds a web screen layout: a WebView inside a CustomSwipeRefreshLayout, a CardView toolbar with
 * a title, a back button and a support action, a frame container, and loading indicators. The
 * three-argument inflate loads activity_scoped_web_view and hands its root to bind. bind looks up
 * ten child views in a fixed order and throws on the first one absent, and it also accepts a root
 * inflated elsewhere. The root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belsanix.ivory.core.ui.base.custom.views.CustomSwipeRefreshLayout;
import com.showtimeapp.R;

public final class ScopedWebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by the id ctLoadAnimation, not by a name that matches this field.
   */
  @NonNull
  public final LottieAnimationView loadAnimation;

  /**
   * The view with id empty_view is bound as a ProgressBar; bind throws ClassCastException if the
   * layout gives it another class.
   */
  @NonNull
  public final ProgressBar emptyView;

  /**
   * Typed as a LinearLayout; the ProgressBar of this layout is the emptyView field.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ImageView webBackButton;

  /**
   * Bound from the id webIAPContainer, which is capitalised differently from the field, so search
   * the layout by the id.
   */
  @NonNull
  public final FrameLayout webIapContainer;

  @NonNull
  public final ImageView webSupportCta;

  @NonNull
  public final CustomSwipeRefreshLayout webSwipeRefresh;

  @NonNull
  public final TextView webTitle;

  @NonNull
  public final CardView webToolbar;

  @NonNull
  public final WebView webView;

  public ScopedWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadAnimation, @NonNull ProgressBar emptyView,
      @NonNull LinearLayout progressBar, @NonNull ImageView webBackButton,
      @NonNull FrameLayout webIapContainer, @NonNull ImageView webSupportCta,
      @NonNull CustomSwipeRefreshLayout webSwipeRefresh, @NonNull TextView webTitle,
      @NonNull CardView webToolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadAnimation = loadAnimation;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.webBackButton = webBackButton;
    this.webIapContainer = webIapContainer;
    this.webSupportCta = webSupportCta;
    this.webSwipeRefresh = webSwipeRefresh;
    this.webTitle = webTitle;
    this.webToolbar = webToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScopedWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the ConstraintLayout root that
    // bind needs, not the parent; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_scoped_web_view, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order from ctLoadAnimation to webView, and only the first missing
   * id is reported, so after one is fixed a later missing view can still fail the next call.
   */
  @NonNull
  public static ScopedWebViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.ctLoadAnimation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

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

      id = R.id.webIAPContainer;
      FrameLayout webIapContainer = ViewBindings.findChildViewById(rootView, id);
      if (webIapContainer == null) {
        break missingId;
      }

      id = R.id.webSupportCta;
      ImageView webSupportCta = ViewBindings.findChildViewById(rootView, id);
      if (webSupportCta == null) {
        break missingId;
      }

      id = R.id.webSwipeRefresh;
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
      // Inferred as android.webkit.WebView; the ConstraintLayout cast on the root comes only after
      // this last lookup succeeds.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ScopedWebViewBinding((ConstraintLayout) rootView, loadAnimation, emptyView,
          progressBar, webBackButton, webIapContainer, webSupportCta, webSwipeRefresh, webTitle,
          webToolbar, webView);
    }
    // For example, if webTitle is missing, the seven earlier lookups succeeded, webToolbar and
    // webView were never searched, and the message carries the resource name of webTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
