/*
 * Connects NewsItemActivity to its layout through ButterKnife: the constructor looks up the web
 * view and back button in the given root view and sends debounced back-button clicks to
 * onBackButtonPressed. unbind later drops these references so the activity no longer holds its
 * views.
 */
package com.obvirix.activities.news;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public final class NewsItemActivity_ViewBinding implements Unbinder {
  private NewsItemActivity target;

  private View backButtonView;

  public NewsItemActivity_ViewBinding(NewsItemActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.news_item_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.news_item_back_btn, "method 'onBackButtonPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonPressed(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewsItemActivity target = this.target;
    // A second unbind finds target null and throws, so unbind must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
