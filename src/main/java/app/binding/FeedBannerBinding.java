/*
 * Binds a layout whose only view is the banner itself, so rootView and bannerView refer to the
 * same object. inflate creates the layout, and bind only checks for null and casts, with no child
 * lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaBannerView;
import com.showtimeapp.R;

public final class FeedBannerBinding implements ViewBinding {

  @NonNull
  public final AlitaBannerView rootView;

  @NonNull
  public final AlitaBannerView bannerView;

  public FeedBannerBinding(@NonNull AlitaBannerView rootView, @NonNull AlitaBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public AlitaBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBannerBinding bind(@NonNull View rootView) {
    // Checked explicitly because the NonNull annotation is not enforced at run time. A root that
    // is not a banner view fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AlitaBannerView bannerView = (AlitaBannerView) rootView;

    return new FeedBannerBinding((AlitaBannerView) rootView, bannerView);
  }
}
