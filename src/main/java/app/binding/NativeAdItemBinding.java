package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import n2.a_2;
import n2.b_2;

/**
 * Binds native_ad_item, whose only required child is adContainer. The root must be a
 * ConstraintLayout.
 */
public final class NativeAdItemBinding implements a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  public NativeAdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout a() {
    return rootView;
  }

  /**
   * Inflates detached and attaches afterwards, so parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.ViewIds.adContainer;
      RelativeLayout adContainer = (RelativeLayout) b_2.a(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      return new NativeAdItemBinding((ConstraintLayout) rootView, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
